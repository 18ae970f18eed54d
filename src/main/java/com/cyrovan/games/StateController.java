package com.cyrovan.games;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.screens.LevelActivity;
import com.jallelix.games.common.GBundle;
import com.jallelix.games.sound.SoundSystem;

public class StateController {

    private static final String TAG = "StateController";

    public enum State {
        IDLE,
        MAIN_MENU,
        OPTIONS,
        HELP,
        ABOUT,
        SELECT_LEVEL,
        SELECT_WORLD,
        IGM,
        IGM_HELP,
        GAME,
        BRIEFING,
        INTERRUPTED,
        COME_FROM_INTERRUPT,
        LOADING
    }

    private static final GBundle mBundle = new GBundle();

	private static State mState = State.IDLE;
    private static State mPrevState = State.IDLE;
	/**
	 * Holds the state that was active before the last pause; continueGame resumes from it.
	 */
	private static State mSavedState = State.IDLE;
	
	/**
	 * This method returns the current App State.
	 * @return the current App State. 
	 */
	public static State getState() {
		return mState;
	}
	
	/**
	 * This method sets a new State.
	 * @param newState is the new State.
	 */
	public static void setState(State newState) {
        State oldState = mState;
		mState = newState;
        // Handling runs on a real change, and also on any set made from IDLE so the first state
        // always gets its setup.
        if (newState != oldState || oldState == State.IDLE) {
           	handleState(oldState, newState);
        }

        // update the prev state
        if (oldState != StateController.State.INTERRUPTED &&
            oldState != StateController.State.COME_FROM_INTERRUPT) {
            mPrevState = oldState;
        }
    }

    public static GBundle getBundle() {
        return mBundle;
    }

    /**
     * Called when the activity is paused<br>
     * It saves the current state and switches to INTERRUPTED<br>
     *
     */
    public static void onPauseActivity() {
        // Guards against repeated pause calls overwriting the saved state with INTERRUPTED.
        if (mState != State.INTERRUPTED) {
        	mSavedState = mState;
            StateController.setState(StateController.State.INTERRUPTED);
        }
    }

    /**
     * Called when the activity is resumed<br>
     * It switches to COME_FROM_INTERRUPT<br>
     *
     */
    public static void onResumeActivity() {
        if (mState != State.COME_FROM_INTERRUPT) {
            StateController.setState(StateController.State.COME_FROM_INTERRUPT);
        }
    }
    
    /**
     * This method should be called when user press CONTINUE button<br>
     * When this method is called, the game will be ready to play
     * from the point that it was stopped
     * 
     */
    public static void continueGame() {
    	if ((mSavedState == State.GAME) || (mSavedState == State.IGM)) {
    		// go to IGM, unless the game is in intro/outro

    		if ((mSavedState == State.GAME) && doNotOpenIGM()) {
    			// Assigned directly instead of through setState, so handleState does not run;
    			// sound and level are resumed by hand below.
    			mState = State.GAME;

    			SoundSystem.resumeGameSoundAndMusic();
    			GameEnv.level.resumeGame();
    		} else {
    			StateController.setState(State.IGM);
    		}
		} else if (mSavedState != State.IDLE){
			StateController.setState(mSavedState);
		}
    }

    public static void onPlayLevelAgain() {
		// These values are left in the bundle for the LOADING state to read.
		mBundle.putObject("last_state", mState);
		mBundle.putObject("next_state", State.GAME);
		setState(State.LOADING);
    }

    /**
     * Each time the system receives the back key event,  will determine
     * what action should be done according to the current state of the
     * system.
     */
    public static void onBackKey() {
    	// ignore back key while loading
    	if (mState != State.LOADING) {
			// Back is ignored until the game world is loaded; with no braces, this if covers the
			// whole chain below.
			if (GameEnv.gameWorld != null && GameEnv.gameWorld.isGameWorldLoaded())
	            if (mState == StateController.State.MAIN_MENU) {
	                LevelActivity.showExitDialog();
	            } else if (mState == StateController.State.IGM) {
	            	setState(StateController.State.GAME);
	            } else if (mState == StateController.State.OPTIONS) {
	                StateController.setState(StateController.State.MAIN_MENU);
	            } else if (mState == StateController.State.GAME) {
	            	// In GAME, back opens the IGM only when no story is showing and no intro or
	            	// outro is running.
	            	if (!GameStoryController.shouldShowStory() && !doNotOpenIGM()) {
	            		StateController.setState(StateController.State.IGM);
	            	}
	            } else if (mState == StateController.State.IGM_HELP) {
	            	setState(StateController.State.IGM);
	            } else if (mState == StateController.State.HELP) {
	            	setState(StateController.State.OPTIONS);
	            } else if (mState == StateController.State.SELECT_WORLD) {
	            	setState(StateController.State.MAIN_MENU);
	            } else if (mState == StateController.State.SELECT_LEVEL) {
	            	setState(StateController.State.SELECT_WORLD);
	            } else if (mState != State.BRIEFING) {
                    if (mPrevState != State.IDLE) {
                        setState(mPrevState);
                    } else {
	    				setState(State.MAIN_MENU);
                    }
	            }
    	}
    }

    
    private static void handleState(State oldState, State state) {
    	// These checks run in order. Entering GAME from anywhere except the IGM stops the sound,
    	// and only IGM to GAME resumes it.
    	if ((oldState != State.IGM) && (state == State.GAME)) {
    		SoundSystem.stopGameSoundAndMusic();
        } else if (oldState == State.GAME && state != State.BRIEFING) {
            SoundSystem.pauseGameSoundAndMusic();
        } else if ((oldState == State.IGM) && (state == State.GAME)) {
        	SoundSystem.resumeGameSoundAndMusic();
            GameEnv.level.resumeGame();
        }
    	
    	boolean showSplash = (	(state == StateController.State.MAIN_MENU) ||
				(state ==  StateController.State.OPTIONS) ||
				(state ==  StateController.State.HELP) ||
				(state ==  StateController.State.ABOUT) ||
				(state == StateController.State.SELECT_LEVEL) ||
                (state == StateController.State.SELECT_WORLD));
    	// The splash music is restarted only if it is not already playing, so moving between menus
    	// does not restart it.
    	if (showSplash && !GameEnv.soundPlayer.isMusicPlaying(R.raw.music_splash)) {
    		SoundSystem.stopGameSoundAndMusic();
            GameEnv.soundPlayer.playSplash();
        }

        if (GameEnv.gameWorld != null) {
            GameEnv.gameWorld.onStateChanged(oldState, state);
        }

        // update advertise visibility depending of the state
        if (GameEnv.adsManager != null) {
            // Banner ads are shown only while loading or in the IGM and hidden in every other
            // state.
            if (state == State.LOADING || state == State.IGM) {
                GameEnv.adsManager.showBannerAds();
            } else {
                GameEnv.adsManager.hideBannerAds();
            }
        }
    }

    private static boolean doNotOpenIGM() {
    	return (GameEnv.gameObjectLayer != null && GameEnv.gameObjectLayer.isInStateIntroOutro());
    }
}
