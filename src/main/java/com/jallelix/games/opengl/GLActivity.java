package com.jallelix.games.opengl;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.jallelix.games.R;
import com.jallelix.games.app.ThreadFactory;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GLib;
import com.jallelix.games.input.InputSystem;
import com.jallelix.games.input.MultiTouchFilter;
import com.jallelix.games.input.SingleTouchFilter;
import com.jallelix.games.input.TouchFilter;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.objects.TimeSystem;
import com.jallelix.games.sound.SoundSystem;
import com.jallelix.games.texture.TextureManager;
import com.jallelix.games.tilemap.BufferLibrary;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class that represents a game main activity
 * <p/>
 * This class manages: <ul> <li>Initialization of the game screen and environment</li> <li>Initialization of the core game components</li> <li>Pause notifications handling</li> <li>Exit notifications
 * handling</li> <li>Input handling</li> </ul>
 * <p/>
 * <p/>
 * In order to create a new game main activity, it is needed to inherit from this class and implement the following methods:
 * <ul>
 * <li>{@link #createGameWorld(int, int)}</li>
 * <li>{@link #onGamePaused()}</li>
 * <li>{@link #onGameResumed(boolean)}</li>
 * <li>{@link #goToHelp()}</li>
 * </ul>
 * <p/>
 * <p/>
 * Also it is needed to define the layout {@code main.xml}.
 */
@SuppressWarnings("deprecation")
public abstract class GLActivity extends Activity implements SensorEventListener {

	/* STATIC VALUES */

	/* Constants */

	public static final String TAG = "GLActivity";

	public static final String TAG_ACTIVITY_LIFE_CYCLE = TAG
			+ ": LIFE_CICLE";
	protected static boolean DEBUG_ACTIVITY_LIFE_CYCLE = false;

	/** TRUE for applies some settings useful for OpenGL debugging */
	private static final boolean DEBUG_OPENGL = false;

	private GLSurfaceView mGLSurfaceView;

	private TouchFilter mTouchFilter;

	private SensorManager mSensorManager;

	private final ActivityInterruptHandler activityInterruptHandler = new ActivityInterruptHandler();

	private final LoadingProcessResult loadingProcessResult = new LoadingProcessResult();

	private final EngineState engineState = new EngineState();

	private View mPauseMessage;
	protected ViewGroup mGenericLayout;

	private long mLastTouchTime;

	/* VARIABLES THAT MUST BE ADJUSTED FOR EACH GAME */

	/** ID of the text in the In-Game Menu "Resume" button */
	protected int mIGMResumeText;

	/** ID of the text in the In-Game Menu "Exit" button */
	protected int mIGMExitText;

	/** ID of the text in the In-Game Menu "Help" button */
	private int mIGMHelpText = R.string.helpText;

	/** Base width for the game screen layout (in pixels) */
	protected int SCR_BASE_W = 320;

	/** Base height for the game screen layout (in pixels) */
	protected int SCR_BASE_H = 480;

	/**
	 * Set to TRUE if you want to activate the orientation sensor
	 */
	protected boolean USE_SENSOR = false;

	/**
	 * Change it to FALSE to use an external layout for the In-Game Menu (e.g. if you prefer not use Android default layout
	 * for the In-Game Menu)
	 */
	protected boolean IGM_IS_ANDROID_NATIVE = false;

	/**
	 * Set to FALSE if you want to remove the Help Button from the In-Game Menu or you don't have a Help Screen in the game
	 */
	protected boolean SHOW_HELP_IN_IGM = true;

	/**
	 * You can play with some parameters to improve the game performance Values depend on the complexity of each game
	 * (number of objects, etc)
	 */
	protected int mRenderQueueCapacity = 250;

	/**
	 * This listener handles when the user presses the button called "Exit Game"
	 */
	protected final OnClickListener mExitOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			exitGame();
			finish();
		}
	};

	/**
	 * This listener handles when the user presses the button called "Resume Game"
	 */
	protected final OnClickListener mResumeGameOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			hidePauseMessage();

			engineState.resumed();
			onNativeGameResumed(false, false);
		}
	};

	/**
	 * This listener handles when the user presses the button called "Help"
	 */
	protected final OnClickListener mHelpOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			goToHelp();
		}
	};

	/**
	 * Set the base size for the game screen
	 */
	public void adjustBaseSize() {
		// The unadjusted base size is stored before any branch below can change SCR_BASE_W or
		// SCR_BASE_H.
		Env.baseWidth = SCR_BASE_W;
		Env.baseHeight = SCR_BASE_H;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int ADJUSTED_BASE_H = SCR_BASE_H;

		final float scaledXRadio;
		final float scaledYRadio;
		if (SCR_BASE_W > SCR_BASE_H) {
			// LANDSCAPE
			if ((scaledXRadio = ((float) dm.widthPixels) / dm.heightPixels) < ((float) SCR_BASE_W)
					/ SCR_BASE_H) {
				ADJUSTED_BASE_H = (int) ((float) SCR_BASE_W / scaledXRadio + 0.5f);
			}

			// The opposite ratio (height over width) is compared against the landscape base ratio.
			// When it is larger, SCR_BASE_H itself is overwritten, so any later read of SCR_BASE_H
			// in this activity sees the new value.
			if ((scaledYRadio = ((float) dm.heightPixels) / dm.widthPixels) > ((float) SCR_BASE_W)
					/ SCR_BASE_H) {
				SCR_BASE_H = (int) ((float) SCR_BASE_W / scaledYRadio + 0.5f);
			}
		} else {
			// PORTRAIT
			if ((scaledXRadio = ((float) dm.heightPixels) / dm.widthPixels) < ((float) SCR_BASE_H)
					/ SCR_BASE_W) {
				SCR_BASE_W = (int) ((float) SCR_BASE_H / scaledXRadio + 0.5f);
			}
		}

		Env.adjustedBaseWidth = SCR_BASE_W;
		Env.adjustedBaseHeight = ADJUSTED_BASE_H;
	}

	private void setScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		/* Set default values */
		if (Env.baseWidth == 0) {
			Env.baseWidth = SCR_BASE_W;
			Env.baseHeight = SCR_BASE_H;

			/* Backup adjusted values */
			Env.adjustedBaseWidth = SCR_BASE_W;
			Env.adjustedBaseHeight = SCR_BASE_H;
		}

		final boolean isLandscape = SCR_BASE_W > SCR_BASE_H;
		int scrWidth = SCR_BASE_W;
		int scrHeight = SCR_BASE_H;

		// In landscape, real width and height take heightPixels and widthPixels swapped, and the
		// scaled width is derived from the fixed base height. Example: base 480x320 on a 800x480
		// display gives 320 * 1.666, which is 533 wide.
		if (isLandscape) {
			Env.realWidth = dm.heightPixels;
			Env.realHeight = dm.widthPixels;

			// LANDSCAPE
			if (dm.widthPixels != scrWidth) {
				final float diffRatio = (float) dm.widthPixels
						/ dm.heightPixels;
				scrWidth = (int) (scrHeight * diffRatio);
			}
		} else {
			Env.realWidth = dm.widthPixels;
			Env.realHeight = dm.heightPixels;

			// PORTRAIT
			if (dm.heightPixels != scrHeight) {
				final float diffRatio = (float) dm.heightPixels
						/ dm.widthPixels;
				scrHeight = (int) (scrWidth * diffRatio);
			}
		}

		// Scaled values
		Env.scrWidth = scrWidth;
		Env.scrHeight = scrHeight;

		/* Backup scale values for both orientations */
		if (isLandscape) {
			Env.scaledXRadio = ((float) scrWidth) / Env.realHeight;
			Env.scaledYRadio = ((float) scrHeight) / Env.realWidth;
		} else {
			Env.scaledXRadio = ((float) scrWidth) / Env.realWidth;
			Env.scaledYRadio = ((float) scrHeight) / Env.realHeight;
		}

		Log_LifeCycle("Env.realWidth = " + Env.realWidth);
		Log_LifeCycle("Env.realHeight = " + Env.realHeight);
		Log_LifeCycle("Env.scrWidth = " + Env.scrWidth);
		Log_LifeCycle("Env.scrHeight = " + Env.scrHeight);
		Log_LifeCycle("Env.scaledXRadio = " + Env.scaledXRadio);
		Log_LifeCycle("Env.scaledYRadio = " + Env.scaledYRadio);
		Log_LifeCycle("Env.adjustedBaseWidth = " + Env.adjustedBaseWidth);
		Log_LifeCycle("Env.adjustedBaseHeight = " + Env.adjustedBaseHeight);

	}

	private final void Log_LifeCycle(final String text) {
		if (DEBUG_ACTIVITY_LIFE_CYCLE) {
			System.out
					.println(TAG_ACTIVITY_LIFE_CYCLE + ": " + text);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DEBUG_ACTIVITY_LIFE_CYCLE) {
			System.out
					.println(TAG_ACTIVITY_LIFE_CYCLE
							+ ": onCreate(): loadingProcessResult "
							+ this.loadingProcessResult);
		}
		super.onCreate(savedInstanceState);

		// Both window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		/* Initialize views and game components */
		init();
	}

	/**
	 * Initializes the core game components and run the game <p/> This method initializes: <ul> <li>{@link TimeSystem}</li>
	 * <li>{@link TextureManager}</li> <li>{@link BufferLibrary}</li> <li>{@link RenderSystem}</li> <li>{@link InputSystem}</li>
	 * </ul>
	 */
	protected GLSurfaceView init() {
		GLib.Log(TAG, "init()");

		/* GLSurface configuration */
		mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		mPauseMessage = findViewById(R.id.igm_layout);
		mGenericLayout = (ViewGroup) findViewById(R.id.igm_free_use_layout);

		/* EGLConfigChooser is configured */
		mGLSurfaceView.setEGLConfigChooser(DEBUG_OPENGL);

		/* Init time system */
		Env.timeSystem = new TimeSystem();

		/* Set screen size */
		setScreenSize();

		final int scrWidth = Env.scrWidth;
		final int scrHeight = Env.scrHeight;

		/* Set activity context */
		Env.mContext = this;

		/* Initialize the game environment */
		Env.mTextureManager = new TextureManager();
		Env.mBufferLibrary = new BufferLibrary();
		Env.mRenderSystem = new RenderSystem(mRenderQueueCapacity);
		Env.mInputSystem = new InputSystem();
		// SDK levels below 5 have no multi-touch MotionEvent API, so they get the single-touch
		// filter.
		if (Build.VERSION.SDK_INT < 5) {
			this.mTouchFilter = new SingleTouchFilter();
		} else {
			this.mTouchFilter = new MultiTouchFilter();
		}

		/* Load the game world */
		GameWorld gameWorld = createGameWorld(scrWidth, scrHeight);

		/* Set context and screen size */
		GameRenderer gameRenderer = new GameRenderer(this, gameWorld, scrWidth,
				scrHeight);

		// The game loop runs on its own thread, which is started here before the GL renderer is
		// attached. Env.mGameThread is assigned only after the start.
		GameThread gameThread = new GameThread(gameRenderer);
		gameThread.setGameWorld(gameWorld);
		Thread thread = ThreadFactory.newThread(gameThread, "GameThread");
		thread.start();

		/* Backup reference to the game loop thread */
		Env.mGameThread = gameThread;

		/* Set renderer for GLSurfaceView */
		mGLSurfaceView.setRenderer(gameRenderer);

		if (USE_SENSOR) {
			/* Orientation sensor */
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		} else {
			mSensorManager = null;
		}

		return mGLSurfaceView;
	}

	/**
	 * Creates the game world
	 */
	protected abstract GameWorld createGameWorld(final int scrWidth, final int scrHeight);

	@Override
	public final void onBackPressed() {
		// Back is ignored while no game thread exists or while loading is in progress.
		if (Env.mGameThread != null && !isLoading()) {
			onBackPressedImpl();
		}
	}

	protected void onBackPressedImpl() {

		/* Check if we need to show the In-Game Menu or not */
		if (IGM_IS_ANDROID_NATIVE) {
			boolean isInPause = Env.mGameThread.isPaused();
			if (!isInPause) {
				this.engineState.paused();
				/* Show by default the pause menu with the continue - help - exit buttons */
				showPauseMessage(getString(mIGMResumeText),
						getString(mIGMHelpText), getString(mIGMExitText));
			} else if (isInPause) {
				this.hidePauseMessage();
				this.engineState.resumed();

				SoundSystem.resumeGameSoundAndMusic();
				onNativeGameResumed(false, false);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		if (DEBUG_ACTIVITY_LIFE_CYCLE) {
			System.out
					.println(TAG_ACTIVITY_LIFE_CYCLE
							+ ": onResume(): loadingProcessResult "
							+ this.loadingProcessResult);
		}

		this.activityInterruptHandler.onResume();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Focus can come back without onResume being called, for example after a dialog or the
			// lock screen. This resumes the surface and sensor only when onPause was the last call
			// seen.
			if (this.activityInterruptHandler.isActivityInPause()) {
				this.activityInterruptHandler.onResume();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (DEBUG_ACTIVITY_LIFE_CYCLE) {
			System.out
					.println(TAG_ACTIVITY_LIFE_CYCLE
							+ ": onPause(): loadingProcessResult "
							+ this.loadingProcessResult);
		}

		this.activityInterruptHandler.onPause();
		// The engine is paused on every activity pause. It is resumed only through loadingEnds,
		// the resume button or back, never by onResume itself.
		this.engineState.paused();
	}

	@Override
	protected void onDestroy() {
		if (DEBUG_ACTIVITY_LIFE_CYCLE) {
			System.out
					.println(TAG_ACTIVITY_LIFE_CYCLE
							+ ": onDestroy(): loadingProcessResult "
							+ this.loadingProcessResult);
		}

		super.onDestroy();
		// exitGame acts only when Env.mContext is this activity, so destroying an older instance
		// does not stop the game thread that a newer instance is using.
		exitGame();
	}

	protected abstract void onGamePaused();

	protected abstract void onGameResumed(boolean isFirstTime);

	protected void onNativeGameResumed(final boolean showIgm,
			final boolean isFirstTime) {
	}

	/**
	 * This method handles the key pressed events
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// These numbers match KeyEvent.KEYCODE_BACK, KEYCODE_VOLUME_DOWN and KEYCODE_VOLUME_UP.
		final int KEYCODE_BACK = 4;
		final int KEYCODE_VOLUME_DOWN = 25;
		final int KEYCODE_VOLUME_UP = 24;

		switch (keyCode) {
		case KEYCODE_BACK:
			/* Default back key handling */
			handled = super.onKeyDown(keyCode, event);
			break;
		case KEYCODE_VOLUME_DOWN:
		case KEYCODE_VOLUME_UP:
			/* Allow volume key */
			super.onKeyDown(keyCode, event);
			break;
		default:
			/* Check for other events */
			handled = onKeyDownEvent(keyCode);
			// A short sleep throttles the rate of other key events on the UI thread.
			try {
				Thread.sleep(4);
			} catch (InterruptedException e) {
			}
			break;
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;

		final int KEYCODE_BACK = 4;
		final int KEYCODE_VOLUME_DOWN = 25;
		final int KEYCODE_VOLUME_UP = 24;

		switch (keyCode) {
		case KEYCODE_BACK:
			/* Default back key handling */
			handled = super.onKeyUp(keyCode, event);
			break;
		case KEYCODE_VOLUME_DOWN:
		case KEYCODE_VOLUME_UP:
			/* Allow volume key */
			super.onKeyUp(keyCode, event);
			break;
		default:
			/* Check for other events */
			onKeyUpEvent(keyCode);
			try {
				Thread.sleep(4);
			} catch (InterruptedException e) {
			}
			break;
		}

		return handled;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (isRunning()) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				Env.mInputSystem.roll(event.getRawX(), event.getRawY());
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				onKeyDownEvent(KeyEvent.KEYCODE_DPAD_CENTER);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				onKeyUpEvent(KeyEvent.KEYCODE_DPAD_CENTER);
			}
		}
		// Trackball events are always consumed, even when the game is paused.
		return true;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * This method handles the orientation sensor events
	 */
	public void onSensorChanged(SensorEvent event) {
		// Synchronized on the activity, so orientation updates are delivered to the input system
		// one at a time.
		synchronized (this) {
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				// For TYPE_ORIENTATION the values are azimuth, pitch and roll. Here direction is
				// azimuth, vertical is pitch and horizontal is roll.
				float vertical = event.values[1];
				float horizontal = event.values[2];
				float direction = event.values[0];
				onOrientationEvent(vertical, horizontal, direction);
			}
		}
	}

	/**
	 * This method handles the orientation event
	 */
	private boolean onOrientationEvent(final float vertical,
			final float horizontal, final float direction) {
		if (isRunning()) {
			Env.mInputSystem.setOrientation(vertical, horizontal, direction);
		}
		return true;
	}

	/**
	 * This method handles the key pressed event
	 */
	public boolean onKeyDownEvent(int keyCode) {
		boolean handled = false;
		if (isRunning()) {
			Env.mInputSystem.keyDown(keyCode);
			handled = true;
		}
		return handled;
	}

	/**
	 * This method handles the key released event
	 */
	public boolean onKeyUpEvent(int keyCode) {
		boolean handled = false;
		if (isRunning()) {
			Env.mInputSystem.keyUp(keyCode);
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isRunning()) {
			this.mTouchFilter.updateTouch(event);

			long currentTouchTime = System.currentTimeMillis();

			// While consecutive MOVE events arrive less than 32 ms apart, the UI thread sleeps 32
			// ms to limit the touch event flood.
			if (event.getAction() == MotionEvent.ACTION_MOVE
					&& (currentTouchTime - mLastTouchTime) < 32) {
				try {
					Thread.sleep(32);
				} catch (InterruptedException e) {
				}
			}

			// The time is updated after any sleep-free path too, so the 32 ms gap is measured
			// between received events.
			mLastTouchTime = currentTouchTime;
		}
		return true;
	}

	/**
	 * This method allows to detect if the game is in running state or not; this method allows to check if a game event
	 * should be handled or not
	 */
	private final boolean isRunning() {
		return Env.mGameThread != null && !Env.mGameThread.isPaused();
	}

	/**
	 * This method closes the game loop thread when the player exits the game
	 */
	public void exitGame() {
		// Only the activity currently registered in Env may stop the shared game thread.
		if (Env.mContext == this) {
			/* Unload music */
			SoundSystem.stopGameSoundAndMusic();

			/* Clear game resources */
			if (Env.mGameThread != null) {
				Env.mGameThread.stopGame();
				Env.mGameThread = null;

				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public boolean isLoading() {
		return this.loadingProcessResult.isLoading();
	}

	protected final void showLoading() {

		// The loading overlay is shown only for portrait layouts, and only then is the loading
		// state set to STATE_LOADING.
		final boolean isLandscape = SCR_BASE_W > SCR_BASE_H;

		if (!isLandscape) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hidePauseMessage();

					loadingProcessResult.onLoadingStart();
					findViewById(R.id.igm_loading_layout).setVisibility(
							View.VISIBLE);
				}
			});
		}
	}

	public final void loadingEnds() {

		final boolean isLandscape = SCR_BASE_W > SCR_BASE_H;

		// The landscape path runs on the calling thread with no overlay to hide. The portrait path
		// posts to the UI thread because it touches views.
		if (isLandscape) {
			if (DEBUG_ACTIVITY_LIFE_CYCLE) {
				System.out
						.println(TAG_ACTIVITY_LIFE_CYCLE
								+ ": loadingEnds: isActivityInPause() ="
								+ this.activityInterruptHandler
										.isActivityInPause());
			}

			this.loadingProcessResult.onLoadingEnds();
			// When the activity is paused, loading still ends but the engine stays paused. It is
			// resumed later by user action.
			if (!this.activityInterruptHandler.isActivityInPause()) {
				// isFirstTime is read before resumed() clears it, so the subclass sees true on the
				// first resume after loading.
				final boolean isFirstTime = this.engineState.isFirstTime;
				this.engineState.resumed();
				onNativeGameResumed(true, isFirstTime);
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (DEBUG_ACTIVITY_LIFE_CYCLE) {
						System.out
								.println(TAG_ACTIVITY_LIFE_CYCLE
										+ ": loadingEnds: isActivityInPause() ="
										+ activityInterruptHandler
												.isActivityInPause());
					}

					loadingProcessResult.onLoadingEnds();
					// The overlay goes also while paused: resume does not revisit a finished load.
					findViewById(R.id.igm_loading_layout).setVisibility(
							View.GONE);
					if (!activityInterruptHandler.isActivityInPause()) {
						final boolean isFirstTime = engineState.isFirstTime;
						engineState.resumed();
						onNativeGameResumed(true, isFirstTime);
					}
				}
			});
		}
	}

	/**
	 * This method shows the pause message for the game
	 */
	protected final void showPauseMessage(final String resume,
			final String help, final String exit) {
		if (mPauseMessage != null) {
			mPauseMessage.setVisibility(View.VISIBLE);

			Button igmContinueBtn = (Button) mPauseMessage
					.findViewById(R.id.igm_continue);
			igmContinueBtn.setText(resume);
			igmContinueBtn.setOnClickListener(mResumeGameOnClickListener);

			Button igmExitBtn = (Button) findViewById(R.id.igm_exit);
			igmExitBtn.setText(exit);
			igmExitBtn.setOnClickListener(mExitOnClickListener);

			Button igmHelpBtn = null;
			// The help button is set up only when both a text and SHOW_HELP_IN_IGM are present.
			// Otherwise its visibility is left as the layout sets it, and a null button is passed
			// to the animation.
			if (help != null && SHOW_HELP_IN_IGM) {
				igmHelpBtn = (Button) findViewById(R.id.igm_help);
				igmHelpBtn.setVisibility(View.VISIBLE);
				igmHelpBtn.setText(help);
				igmHelpBtn.setOnClickListener(mHelpOnClickListener);
				findViewById(R.id.igm_help_space)
						.setVisibility(View.INVISIBLE);
			}

			startSlideInAnim(igmContinueBtn, igmHelpBtn, igmExitBtn);
		}
	}

	protected View getPauseMessage() {
		return mPauseMessage;
	}

	/**
	 * This method hides the paused message for the game
	 */
	protected void hidePauseMessage() {
		if (mPauseMessage != null) {
			mPauseMessage.setVisibility(View.GONE);
		}
	}

	protected void showGenericLayout(final View v) {
		if (mGenericLayout != null) {
			mGenericLayout.addView(v);
			mGenericLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void showGenericLayout() {
		if (mGenericLayout != null) {
			mGenericLayout.setVisibility(View.VISIBLE);
		}
	}

	protected final void hideGenericLayout() {
		if (mGenericLayout != null) {
			mGenericLayout.setVisibility(View.GONE);
		}
	}

	private final void startSlideInAnim(final Button igmContinueBtn,
			final Button igmHelpBtn, final Button igmExitBtn) {
		/* Slide in animations */
		Animation animSlideInLeft = AnimationUtils.loadAnimation(this,
				R.anim.anim_slide_in_left);
		Animation animSlideInRight = AnimationUtils.loadAnimation(this,
				R.anim.anim_slide_in_right);

		// The same Animation instance is shared by the continue and exit buttons, so they slide in
		// together.
		igmContinueBtn.startAnimation(animSlideInLeft);
		if (igmHelpBtn != null) {
			igmHelpBtn.startAnimation(animSlideInRight);
		}
		igmExitBtn.startAnimation(animSlideInLeft);
	}

	protected abstract void goToHelp();

	/**
	 * State goes IDLE to LOADING (portrait only) to DONE. isLoading is true only in LOADING, so
	 * landscape games never block the back key for loading.
	 */
	private static final class LoadingProcessResult {

		private static final int STATE_IDLE = 0;
		private static final int STATE_LOADING = 1;
		private static final int STATE_DONE = 2;

		private static final int RESULT_UNKNOWN = -1;
		private static final int RESULT_DONE_SUCCESSFUL = 1;

		private final AtomicInteger loadingState = new AtomicInteger(
				STATE_IDLE);
		private final AtomicInteger loadingResult = new AtomicInteger(
				RESULT_UNKNOWN);

		public void onLoadingStart() {
			this.loadingState.set(STATE_LOADING);
		}

		public void onLoadingEnds() {
			this.loadingState.set(STATE_DONE);
			this.loadingResult.set(RESULT_DONE_SUCCESSFUL);
		}

		boolean isLoading() {
			return this.loadingState.get() == STATE_LOADING;
		}

		public boolean wasLoadedSuccessful() {
			return this.loadingState.get() == STATE_DONE
					&& this.loadingResult.get() == RESULT_DONE_SUCCESSFUL;
		}

		@Override
		public String toString() {

			String loadingStateStr = "STATE_IDLE";
			switch (this.loadingState.get()) {
			case STATE_LOADING:
				loadingStateStr = "STATE_LOADING";
				break;
			case STATE_DONE:
				loadingStateStr = "STATE_DONE";
				break;
			}

			String loadingResultStr = "RESULT_UNKNOWN";
			switch (this.loadingResult.get()) {
			case RESULT_DONE_SUCCESSFUL:
				loadingResultStr = "RESULT_DONE_SUCCESSFUL";
				break;
			}

			return "LoadingProcessResult{" + "loadingState="
					+ loadingStateStr + ", loadingResult="
					+ loadingResultStr + '}';
		}
	}

	/**
	 * Tracks activity-level pause apart from engine pause, so the surface and sensor can resume
	 * while the game stays paused.
	 */
	private class ActivityInterruptHandler {

		private final AtomicBoolean isActivityInPause = new AtomicBoolean();

		void onResume() {
			this.isActivityInPause.set(false);
			/* Resume GLSurfaceView */
			mGLSurfaceView.onResume();

			// The sensor is registered on each resume and unregistered on each pause, so it
			// delivers no events while the activity is not visible.
			if (USE_SENSOR && mSensorManager != null) {
				Sensor sensorOrientation = mSensorManager
						.getDefaultSensor(Sensor.TYPE_ORIENTATION);
				if (sensorOrientation != null) {
					mSensorManager.registerListener(GLActivity.this,
							sensorOrientation, SensorManager.SENSOR_DELAY_GAME, null);
				}
			}

			// A load interrupted by a pause shows its overlay again on resume.
			if (isLoading()) {
				showLoading();
			}

			if (DEBUG_ACTIVITY_LIFE_CYCLE) {
				System.out
						.println(TAG_ACTIVITY_LIFE_CYCLE
								+ ": InterruptHandler:resumed(): game resumed? "
								+ !engineState.isInPause());
			}
		}

		void onPause() {
			this.isActivityInPause.set(true);
			/* Pause GLSurfaceView */
			mGLSurfaceView.onPause();

			if (USE_SENSOR && mSensorManager != null) {
				mSensorManager.unregisterListener(GLActivity.this);
			}

			if (DEBUG_ACTIVITY_LIFE_CYCLE) {
				System.out
						.println(TAG_ACTIVITY_LIFE_CYCLE
								+ ": InterruptHandler:paused(): game paused? "
								+ engineState.isInPause());
			}
		}

		boolean isActivityInPause() {
			return this.isActivityInPause.get();
		}
	}

	/**
	 * The engine pause flag and the first-resume flag. isFirstTime is plain, not atomic, and is
	 * cleared after the first onGameResumed call.
	 */
	private class EngineState {

		private final AtomicBoolean isInPause = new AtomicBoolean();

		private boolean isFirstTime = true;

		void paused() {
			if (DEBUG_ACTIVITY_LIFE_CYCLE) {
				System.out
						.println(TAG_ACTIVITY_LIFE_CYCLE
								+ ": EngineState:paused()");
			}
			if (Env.mGameThread != null) {
				Env.mGameThread.pauseGame();
			}

			// The game thread is paused before the sound and the subclass callback.
			this.isInPause.set(true);
			/* Pause sounds */
			SoundSystem.pauseGameSoundAndMusic();
			SoundSystem.onPause();

			onGamePaused();
		}

		void resumed() {
			if (DEBUG_ACTIVITY_LIFE_CYCLE) {
				System.out.println(TAG_ACTIVITY_LIFE_CYCLE
						+ ": EngineState:resumed(): isFirstTime? "
						+ this.isFirstTime);
			}
			this.isInPause.set(false);
			if (Env.mGameThread != null) {
				Env.mGameThread.resumeGame();
			}
			/* Resume sounds */
			SoundSystem.onResume();

			onGameResumed(this.isFirstTime);
			this.isFirstTime = false;
		}

		boolean isInPause() {
			return this.isInPause.get();
		}
	}
}
