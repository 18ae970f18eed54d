/*
 * Sets up the game world and fills the shared GameEnv slots: the constructor registers this world,
 * creates the sound player, level, data controller and screen manager, then puts the level in
 * gameplay state. Loading objects reads saved progress and sounds, and destroying saves progress
 * and stops audio. State changes trigger ad calls when an ads manager exists.
 */
package com.cyrovan.games;

import com.cyrovan.games.actors.screens.LoadingScreen;
import com.cyrovan.games.actors.screens.ScreensManager;
import com.jallelix.games.objects.GameObjectManager;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.sound.SoundSystem;

import javax.microedition.khronos.opengles.GL10;

public class Game extends GameWorld {

    private ScreensManager mScreenManager;

	public Game(int scrWidth, int scrHeight) {
		super(scrWidth, scrHeight, null);
        GameEnv.gameWorld = this;
        GameEnv.soundPlayer = new SoundPlayer();
        GameEnv.level = new Level();
        GameEnv.dataController = new DataController();
		mScreenManager = new ScreensManager();
		GameEnv.level.setLevelState(Level.LevelState.LEVEL_GAME_PLAY);
	}

	@Override
	public void loadGameTexturesAndSprites(GL10 pGl) {
		LoadingScreen.loadFirstTimeScreenTextures(pGl);
		LoadingScreen.loadFirstTimeScreenSprites(this);
	}

	@Override
	protected GameObjectManager loadGameObjects(GL10 pGl) {
        // Runs on the DataController the constructor created, so progress is read before the
        // screen manager is handed back.
        GameEnv.dataController.loadDataFromStorage();
        GameEnv.soundPlayer.loadSounds();
		GameObjectManager om = new GameObjectManager(1, null);
		om.addObject(mScreenManager);
		return om;
	}

	@Override
	protected void onDestroy() {
        GameEnv.dataController.saveDataInStorage();
		SoundSystem.stopGameSoundAndMusic();
        // After this, dpad and gameplay hold null in GameEnv until they are set again.
        GameEnv.dpad = null;
        GameEnv.gameplay = null;
	}

    public void onStateChanged(StateController.State oldState, StateController.State newState) {
        if(GameEnv.adsManager != null) {
            if(newState == StateController.State.SELECT_WORLD) {
                GameEnv.adsManager.showStartAds();
            }else if(newState == StateController.State.IGM) {
                GameEnv.adsManager.showPauseAds();
            }else if(newState == StateController.State.GAME) {
                GameEnv.adsManager.setBriefingAds(GameEnv.level.mustShowBriefingAds());
            }
        }

    }



}
