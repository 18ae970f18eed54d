/*
 * The top-level play screen, which on load shows either the story sequence or gameplay as its
 * single child, depending on GameStoryController.shouldShowStory. Both managers are built up front
 * and both are destroyed on destroy, whichever one was shown.
 */
package com.cyrovan.games.actors.screens;

import com.cyrovan.games.GameEnv;
import com.cyrovan.games.GameStoryController;
import com.jallelix.games.objects.BaseObject;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends BaseScreen {
	
	private final GameplayManager gameplayManager = new GameplayManager();
	private final StoryManager storyManager = new StoryManager();

	public GameScreen() {
		super(5);
	}
	
	@Override
	public void load(final GL10 gl) {
		super.load(gl);
		
		if (GameStoryController.shouldShowStory()) {
			storyManager.load(gl);
			add(storyManager);
		} else {
			gameplayManager.load(gl);
			add(gameplayManager);			
		}
		
		// The ads manager is optional and is told of game start only if it exists.
		if (GameEnv.adsManager != null) GameEnv.adsManager.onGameStart();
	}
	
	@Override
	public void destroy(GL10 gl) {
		super.destroy(gl);
		// Both are destroyed, since the screen does not record which one was loaded.
		gameplayManager.destroy(gl);
		storyManager.destroy(gl);
	}
	
	private static final class StoryManager extends BaseScreen {	
		private StoryManager() {
			super(1);
		}	
		
		@Override
		public void load(GL10 gl) {			
			super.load(gl);
			add(GameStoryController.createStory());
			
			GameEnv.soundPlayer.playGameplay();
		}
		
		public void update(final float secondsElapsed, final BaseObject parent) {
			// Level state is advanced before the story objects update.
			GameEnv.level.update();
			super.update(secondsElapsed, parent);
		}
	}

}
