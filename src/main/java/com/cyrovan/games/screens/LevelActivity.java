/*
 * Hosts the OpenGL game. It builds the Game world, sets the base screen size before the base
 * onCreate runs, and then creates the ads manager and, when the build enables analytics, the
 * analytics manager, both kept in GameEnv. Lifecycle calls go to the ads manager and to
 * StateController. StateController switches to the main menu on first initialization and continues
 * play after an interrupt. The exit dialog is posted to the UI thread through one static runnable,
 * and its confirm button shows exit ads and then finishes the level.
 */
package com.cyrovan.games.screens;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyrovan.aeromonkey.BuildConfig;
import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.Game;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.ads.AdsManager;
import com.cyrovan.games.analytics.AnalyticsManager;
import com.jallelix.games.app.screens.DialogBuilder;
import com.jallelix.games.common.Env;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.opengl.GLActivity;
import com.jallelix.games.opengl.GLSurfaceView;

public class LevelActivity extends GLActivity {
	private static ExitRunnable sExitRunnable;

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}
	
	@Override
	protected GameWorld createGameWorld(int surfaceW, int surfaceH) {
		// Sets the in-game menu's resume and exit text just before the world is built.
		mIGMResumeText = R.string.resumeWord;
		mIGMExitText = R.string.exitWord;
		
		return new Game(surfaceW, surfaceH);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		DEBUG_ACTIVITY_LIFE_CYCLE = false;
		
		/* Set Base size */
		SCR_BASE_W = GameLogoScreen.SCR_BASE_W;
		SCR_BASE_H = GameLogoScreen.SCR_BASE_H;
		
		// The base size is copied from GameLogoScreen and adjusted before super.onCreate.
		adjustBaseSize();

		// Static, so one runnable is shared by every instance of this activity; showExitDialog
		// depends on it being created here.
		if (sExitRunnable == null) {
			sExitRunnable = new ExitRunnable();
		}

		super.onCreate(savedInstanceState);

		// Created after super.onCreate. onResume, onPause and onDestroy use GameEnv.adsManager
		// without a null check, so it must be set here.
		GameEnv.adsManager = new AdsManager(this, savedInstanceState);
		GameEnv.adsManager.onCreate(this, savedInstanceState);

		// Without the build flag, GameEnv.analyticsManager is not assigned here.
		if (BuildConfig.HAS_ANALYTICS) {
			GameEnv.analyticsManager = new AnalyticsManager(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		GameEnv.adsManager.onResume(this);

		com.cyrovan.games.StateController.onResumeActivity();
	}

	@Override
	public void onPause() {
		super.onPause();

		GameEnv.adsManager.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Ads are torn down before the base activity's own destroy.
		GameEnv.adsManager.onDestroy(this);

		super.onDestroy();
	}
	
	@Override
	protected void onGamePaused() {
		// No pause notice is sent while the state is already COME_FROM_INTERRUPT, so an
		// interrupted game is not paused twice.
		if (com.cyrovan.games.StateController.getState() != com.cyrovan.games.StateController.State.COME_FROM_INTERRUPT)
			com.cyrovan.games.StateController.onPauseActivity();
	}
	
	@Override
	protected void onGameResumed(boolean activityFirstTimeInit) {
		// The first initialization goes to the main menu; a later resume continues only a game
		// left in COME_FROM_INTERRUPT.
		if (activityFirstTimeInit) {
			com.cyrovan.games.StateController.setState(com.cyrovan.games.StateController.State.MAIN_MENU);
		} else {
			
			if (com.cyrovan.games.StateController.getState() == com.cyrovan.games.StateController.State.COME_FROM_INTERRUPT) {
				com.cyrovan.games.StateController.continueGame();
			}
		}
	}

	@Override
	protected void goToHelp() {
		com.cyrovan.games.StateController.setState(com.cyrovan.games.StateController.State.HELP);
	}

	@Override
	public void onBackPressedImpl() {
		com.cyrovan.games.StateController.onBackKey();
	}

	@Override
	protected GLSurfaceView init() {
		// The render queue capacity has to be set before super.init builds the surface.
		mRenderQueueCapacity = 420;
		return super.init();
	}

	public static void showExitDialog() {
		// Can be called from any thread; the dialog itself is built on the UI thread.
		Env.mContext.runOnUiThread(sExitRunnable);
	}
	
	private static class ExitRunnable implements Runnable {
		/**
		 * Confirm action: shows exit ads when an ads manager exists, then finishes the current
		 * game.
		 */
		private final DialogInterface.OnClickListener endGameListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (GameEnv.adsManager != null) {
					GameEnv.adsManager.showExitAds();
				}

				GameEnv.level.finishGame();
			}
		};

		@Override
		public void run() {
			// Passes null as the first listener, so only the confirm action is wired up.
			DialogBuilder.showExit(Env.mContext, null, endGameListener);
		}
	}
	
}
