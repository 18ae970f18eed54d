/*
 * Drives the screen lifecycle from the global game state. A map from StateController states to
 * screen instances is filled once at construction. Each update polls StateController.getState(),
 * and on a change onStateChanged destroys the outgoing screen and loads the incoming one.
 * Exceptions keep the game screen alive across the in-game menu and interruptions. Then the screen
 * mapped to the current state, if any, is updated with this manager as parent.
 */
package com.cyrovan.games.actors.screens;

import com.cyrovan.games.StateController;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

import java.util.HashMap;

public class ScreensManager  extends GameObject {

	private static final String TAG = "ScreensManager";
		
	/**
	 * Starts at IDLE, which has no registered screen, so the first real change destroys nothing
	 * and only loads the new screen.
	 */
	private StateController.State mPreviousState = StateController.State.IDLE;
	private HashMap<StateController.State,BaseScreen> mStateScreenMapping 
				= new HashMap<StateController.State, BaseScreen>();
	
	public ScreensManager(){
			super(0,0,0);
		init();
	}
	
	private void init() {
		registerScreen(StateController.State.MAIN_MENU, new MainMenuScreen());
		registerScreen(StateController.State.IGM, new IGMMenuScreen());
		
		registerScreen(StateController.State.SELECT_LEVEL, new SelectLevelScreen());
		registerScreen(StateController.State.OPTIONS, new OptionsScreen());
		registerScreen(StateController.State.SELECT_WORLD, new WorldSelectionScreen());
		registerScreen(StateController.State.HELP, new HelpScreen());
		registerScreen(StateController.State.ABOUT, new AboutScreen());		
		registerScreen(StateController.State.GAME, new GameScreen());
		
		registerScreen(StateController.State.LOADING, new LoadingScreen());
		// A separate HelpScreen instance serves the in-game help, so loading or destroying it
		// leaves the main-menu help screen alone.
		registerScreen(StateController.State.IGM_HELP, new HelpScreen());

	}
	
	private void registerScreen(StateController.State state, BaseScreen screen){
		mStateScreenMapping.put(state, screen);
		
	}

	@Override
	public void update(float dt, BaseObject parent) {
	
		StateController.State currentState = StateController.getState();

		if (mPreviousState != currentState){
			onStateChanged(mPreviousState, currentState);
			mPreviousState = currentState;
		}
		
		BaseScreen currentScreen = mStateScreenMapping.get(currentState);
		// States without a registered screen, such as IDLE, INTERRUPTED and COME_FROM_INTERRUPT,
		// skip updating entirely.
		if(currentScreen != null){
			currentScreen.update(dt, this);
		}
		
	}

	private void onStateChanged(StateController.State prevState, StateController.State newState) {

		BaseScreen previusScreen = mStateScreenMapping.get(prevState);
		if (previusScreen != null){
			
			// Only the GameScreen instance passes this identity check, so it means leaving GAME;
			// moving to the in-game menu or an interruption keeps the game loaded.
			final boolean isFromGameToRestartGame 
							= previusScreen == mStateScreenMapping.get(StateController.State.GAME)
								&& (newState == StateController.State.IGM 
								   || newState == StateController.State.COME_FROM_INTERRUPT
								   || newState == StateController.State.INTERRUPTED);
				
			if(!isFromGameToRestartGame){
					previusScreen.destroy(null);
			}
		}
		
		//Leaving the in-game menu for anything other than the game, its help or an interruption releases the game screen
		if(prevState == StateController.State.IGM 
			&& (newState != StateController.State.GAME 
				&& newState != StateController.State.IGM_HELP 
				&& newState != StateController.State.IDLE
				&& newState != StateController.State.COME_FROM_INTERRUPT
				&& newState != StateController.State.INTERRUPTED)){
			
			BaseScreen gameScreen = mStateScreenMapping.get(StateController.State.GAME);
			if(gameScreen != null){
				gameScreen.destroy(null);
			}
		}
			
		BaseScreen newScreen = mStateScreenMapping.get(newState);
		if (newScreen != null){
			
			// Returning to GAME from the in-game menu or an interruption reuses the still-loaded
			// game screen. Example: GAME to IGM keeps it, IGM to GAME skips load, and IGM to
			// MAIN_MENU destroys it above.
			final boolean avoidLoad 
						= (prevState == StateController.State.IGM
							&& newState == StateController.State.GAME)
							
						|| (prevState == StateController.State.COME_FROM_INTERRUPT
							&& newState == StateController.State.GAME);
				
			if (!avoidLoad){	
						newScreen.load(null);
			}
		}
			
	}
}
