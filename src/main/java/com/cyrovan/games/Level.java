/*
 * Holds the state of the level being played and drives moves between levels, worlds and the intro
 * and end stories. Actors report events through it: bananas, bombs, keys, enemies and energy.
 * update() is polled to decide a win or a loss, and to leave the story worlds 555 and 777 once
 * their animation ends. Each move to another screen writes next_state and last_state into the
 * StateController bundle and switches to LOADING. resetLevel clears per-attempt counters, while
 * onLevelLoaded resets energy, keys, bombs and carried bananas and queues the tutorial steps in
 * world 0.
 */
package com.cyrovan.games;

import android.util.SparseBooleanArray;

import com.cyrovan.games.actors.ItemActor;
import com.cyrovan.games.actors.TutorialController;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GLib;
import com.jallelix.games.opengl.GLActivity;

/**
 * Class to control all the entities on the level.
 */
public class Level {

	private static final String TAG = "Level";

	/* Level information */
	private int mPreviousLevel = 0;

	/**
	 * Equals mWorldNumber after setWorldNumber, holds the old world after goToNextLevel, and is 0
	 * while a story world is active.
	 */
	private int mWorldPreviousNumber = 1;
	private int mWorldNumber = 1;
	private int mLevelNumber = 0;
	/* Level statistics */
	private int mEnergy;
	private int mBombsCount;
	private int mBananasCount;
	/**
	 * Score of bananas picked up but not yet left in the box; leaveBananasInBox moves it into
	 * mLevelScore.
	 */
	private int mBananasTmpScore;
	private int mLevelScore = 0;
	private int mGameScore = 0;
	private boolean mPaused = false;
	private LevelStatus mLevelStatus = LevelStatus.PLAYING;
	// to control that we have finished the game
	private int mBananasCollected;
	private int mBananasRequired;
	private LevelState mLevelState = LevelState.LEVEL_GAME_PLAY;

	private int mTotalOfBananasInLevel;

	/**
	 * Keys held, by id. The array is created in onLevelLoaded, so it is null before the first
	 * level load.
	 */
	private SparseBooleanArray mKeys;

	private boolean mSuperBananaCollected;

	/**
	 * Created only when a world 0 level loads and never cleared by this class; it is null until
	 * the first tutorial load.
	 */
	private TutorialController mTutorialController;

	public Level() {
	}

	public int getPreviousWorldNumber() {
		return mWorldPreviousNumber;
	}

	public int getWorldNumber() {
		return mWorldNumber;
	}

	/**
	 * Sets previous and current to the same value, so a world entered this way has no distinct
	 * previous world.
	 */
	public void setWorldNumber(int worldNumber) {
		this.mWorldPreviousNumber = worldNumber;
		this.mWorldNumber = worldNumber;
	}

	public int getLevelNumber() {
		return mLevelNumber;
	}

	public void setLevelNumber(int levelNumber) {
		this.mLevelNumber = levelNumber;
	}

	public LevelState getLevelState() {
		return mLevelState;
	}

	public void setLevelState(LevelState state) {
		this.mLevelState = state;
	}

	/**
	 * Switches to a story world, 555 for the intro and 777 for the end, and sets the previous
	 * world to 0.
	 */
	private void HACK_WorldAndLevelToIntroOutro(boolean intro) {
		if (intro)
			mWorldNumber = 555;
		else
			mWorldNumber = 777;
		mWorldPreviousNumber = 0;
	}

	/**
	 * Example: in a world with 5 levels, finishing level 4 gives 5 >= 5, so the next level is
	 * level 0 of the next world. If that world is past the last one, the end story runs in world
	 * 777 instead of a level loading.
	 */
	public void goToNextLevel() {
		int nextLevelNumber = mLevelNumber + 1;
		if (nextLevelNumber >= LevelConstants.getLevelsCount(mWorldNumber)) {
			// go to next world
			nextLevelNumber = 0;
			this.mWorldPreviousNumber = mWorldNumber;
			this.mWorldNumber++;
		} else {
			this.mWorldPreviousNumber = mWorldNumber;
		}
		if (LevelConstants.isLastWorldFinished(mWorldNumber)) {
			this.mWorldNumber = 777;
			GameEnv.gameStoryController.showShowStoryEnd();
			resetLevel(false);
			enterToGame();
		} else {
			goToLevel(nextLevelNumber);
		}
	}

	/**
	 * The story check runs first, so the world saved as last played can be the intro world 555.
	 * resetLevel(false) keeps the game score.
	 */
	public void goToLevel(int levelNumber) {
		if (GameEnv.gameStoryController.mustHackTheLevel(levelNumber)) {
			HACK_WorldAndLevelToIntroOutro(true);
			GameEnv.gameStoryController.showShowStoryIntro();
		}
		resetLevel(false);
		setLevelNumber(levelNumber);
		GameEnv.dataController.setLastWorldPlayed(mWorldNumber);
		GameEnv.dataController.setLastLevelPlayed(levelNumber);
		enterToGame();
	}

	/**
	 * Runs when the end story finishes: it sets world 4 and goes through LOADING to level
	 * selection.
	 */
	private void returnToScreensFromEndStory() {
		this.setWorldNumber(4);
		StateController.getBundle().putObject("next_state",
				StateController.State.SELECT_LEVEL);
		StateController.getBundle().putObject("last_state",
				StateController.getState());
		StateController.setState(StateController.State.LOADING);
	}

	public void exitGame(boolean needgoToSelectlevels) {
		// A story left early goes back to the world it belongs to: the tutorial or the last world.
		if (GameStoryController.isWorldForIntroOutro(mWorldNumber))
			setWorldNumber(mWorldNumber == 555 ? 0 : 4);
		// True routes through LOADING with SELECT_LEVEL as the next state; false switches straight
		// to level selection.
		if (needgoToSelectlevels) {
			StateController.getBundle().putObject("next_state",
					StateController.State.SELECT_LEVEL);
			StateController.getBundle().putObject("last_state",
					StateController.getState());
			StateController.setState(StateController.State.LOADING);
		} else {
			StateController.setState(StateController.State.SELECT_LEVEL);
		}
	}

	/**
	 * resetLevel leaves energy, keys, bombs and carried bananas as they are; only onLevelLoaded
	 * resets those.
	 */
	public void playLevelAgain() {
		resetLevel(false);
		StateController.onPlayLevelAgain();
	}

	/**
	 * The bundle entries are written before setState, so they are already set when the state
	 * changes to LOADING.
	 */
	private void enterToGame() {
		StateController.getBundle().putObject("next_state",
				StateController.State.GAME);
		StateController.getBundle().putObject("last_state",
				StateController.getState());
		StateController.setState(StateController.State.LOADING);
	}

	public void goToBriefing() {
		// Progress is saved only on a win; a loss in update() goes to playLevelAgain and never
		// reaches here.
		if (this.mLevelStatus == LevelStatus.WIN) {
			saveProgress();
		}
		mLevelState = LevelState.LEVEL_BRIEFING;
	}

	public void finishGame() {
		GLActivity context = Env.mContext;
		context.exitGame();
		context.finish();
	}

	/**
	 * This function is call once the resources for the current level has been
	 * loaded. Add our restrictions in each level here.
	 * 
	 */
	public void onLevelLoaded(int levelNumber) {

		// Starting values for carried items. resetLevel does not touch them, so they are set here
		// on each load.
		mEnergy = GameEnv.difficultyConstants.getEnergyInitialAmount();
		mKeys = new SparseBooleanArray(7);
		mBombsCount = 0;
		mBananasCount = 0;
		mBananasTmpScore = 0;
		mSuperBananaCollected = false;

		// Tutorial
		if (mWorldNumber == 0) {

			mTutorialController = new TutorialController();
			switch (levelNumber) {
			case 0:
				mTutorialController.addSteep(TutorialController.TUTO_STEP_GET_BANANAS);
				mTutorialController.addSteep(TutorialController.TUTO_STEP_LEAVE_BANANAS_IN_BOX);
				break;
			case 1:
				mTutorialController.addSteep(TutorialController.TUTO_STEP_MOVE_THE_STONE);

				break;
			case 2:
				mTutorialController.addSteep(TutorialController.TUTO_STEP_GET_THE_BOMB_BOX);
				mTutorialController.addSteep(TutorialController.TUTO_STEP_GOTO_THE_STONE);
				mTutorialController.addSteep(TutorialController.TUTO_STEP_PUT_THE_BOMB_IN_STONE);
				break;
			case 3:
				mTutorialController.addSteep(TutorialController.TUTO_STEP_FLY);
				mTutorialController.addSteep(TutorialController.TUTO_STEP_FLY_WELL_DONE);
				break;
			case 4:
				mTutorialController.addSteep(TutorialController.TUTO_STEP_FLY_TO_X);
				mTutorialController.addSteep(TutorialController.TUTO_STEP_PRESS_CRUSH);
				break;
			case 5:
				mTutorialController.addSteep(TutorialController.TUTO_STEP_GET_RED_KEY);
				mTutorialController.addSteep(TutorialController.TUTO_STEP_OPEN_DOOR);
				break;
			case 6:
				mTutorialController.addSteep(TutorialController.TUTO_STEP_APPLY_SKILLS);
				break;
			default:
				GLib.Error(TAG,"onLevelLoaded: Error creating tutorial sequence!");
				break;
			}
		}
	}

	/**
	 * Passing true also clears the total game score; every call shown passes false.
	 * mBananasRequired and mTotalOfBananasInLevel restart at 0 and are built up again through
	 * addBananasRequired and setTotalOfBananasInLevel.
	 */
	public final void resetLevel(boolean resetScore) {
		mLevelStatus = LevelStatus.PLAYING;
		mLevelScore = 0;
		mBananasCollected = 0;
		mBananasRequired = 0;
		mTotalOfBananasInLevel = 0;
		mPaused = false;
		mBananasTmpScore = 0;
		mSuperBananaCollected = false;
		if (resetScore)
			mGameScore = 0;
	}

	public int getPreviousLevel() {
		return mPreviousLevel;
	}

	public void addToCurrentScore(int point) {
		this.mLevelScore += point;
	}

	public int getScore() {
		return mLevelScore;
	}

	public boolean isPaused() {
		return mPaused;
	}

	public void setPaused(boolean paused) {
		mPaused = paused;
	}

	public void update() {
		// Story worlds: when the intro animation ends, level 0 of world 0 loads; when the end
		// animation ends, play returns to level selection.
		if (mWorldNumber == 555 || mWorldNumber == 777) {
			if (mLevelState == LevelState.LEVEL_ANIM_INTRO_OUTRO_END) {
				if (mWorldNumber == 555) {

					// mPreviousLevel changes only here, so getPreviousLevel returns 555 after the
					// intro and 0 before it.
					mPreviousLevel = 555;
					mWorldNumber = 0;
					goToLevel(0);
				} else {
					returnToScreensFromEndStory();
				}
			}
		} else {
			if (mLevelState == LevelState.LEVEL_GAME_PLAY) {
				if (!mPaused) {
					boolean playerAlive = !GameEnv.gameObjectLayer.getPlayer()
							.isDead();
					// A win needs a live player and banked bananas at least equal to the
					// requirement. If no requirement was added, 0 >= 0 holds and the level is won
					// on the first unpaused update. A dead player loses, and the level is played
					// again.
					if (playerAlive && (mBananasCollected >= mBananasRequired)) {
						mLevelStatus = LevelStatus.WIN;
						// Analytics is optional; events are sent only when a manager exists.
						if (GameEnv.analyticsManager != null)
							GameEnv.analyticsManager.sendEventLevelCompleted(
									GameEnv.level.getWorldNumber(),
									GameEnv.level.getLevelNumber());
						goToBriefing();
					} else if (!playerAlive) {
						mLevelStatus = LevelStatus.LOOSE;
						if (GameEnv.analyticsManager != null)
							GameEnv.analyticsManager.sendEventLevelLose(
									GameEnv.level.getWorldNumber(),
									GameEnv.level.getLevelNumber());
						playLevelAgain();
					}
				}
			}
		}
	}

	public void onItemConsumed(int item_id) {
	}
	
	public void resumeGame() {
		this.setPaused(false);
	}

	public void pauseGame() {
		this.setPaused(true);
	}

	public enum LevelStatus {

		PLAYING, WIN, LOOSE
	}

	public enum LevelState {

		LEVEL_GAME_PLAY, LEVEL_BRIEFING, LEVEL_ANIM_SHOW_INTRO_OUTRO, LEVEL_ANIM_INTRO_OUTRO_END
	}

	public int getGameScore() {
		return mGameScore;
	}
	
	public void setGameScore(int points) {
		this.mGameScore = points;
	}

	public void onEnemyDestoryed(int enemyType) {
		//increment score
		
		mLevelScore += GameConstants.getEnemyScore(enemyType);
		
	}

	public int getBananasRequired() {
		return mBananasRequired;
	}
	
	/**
	 * Accumulates rather than sets; resetLevel puts it back to 0.
	 */
	public void addBananasRequired(int amount) {
		this.mBananasRequired += amount;
	}

	public int getBananasCollected() {
		return mBananasCollected;
	}

	public int getBananasCount() {
		return mBananasCount;
	}

	public int getEnergy() {
		return mEnergy;
	}

	public void setEnergy(int energy) {
		mEnergy = energy;
	}

	public int getBombsCount() {
		return mBombsCount;
	}

	public void useBomb() {
		mBombsCount--;
	}

	public void addBombs(int count) {
		mBombsCount = count;
	}

	public void addKey(int keyID) {
		// The HUD is told after the array changes, so both stay in step.
		mKeys.put(keyID, true);
		GameEnv.hud.foundKey(keyID);
	}

	public void useKey(int keyID) {
		mKeys.delete(keyID);
		GameEnv.hud.useKey(keyID);
	}

	public boolean hasKey(int keyID) {
		// indexOfKey is negative when the key is absent, so a key counts as held by its presence,
		// whatever value is stored.
		return mKeys.indexOfKey(keyID) >= 0;
	}

	public void consumeBanana(int item_id) {
		mBananasTmpScore += GameConstants.getItemScore(item_id);
		// 15 is the super banana
		if (item_id == ItemActor.ITEM_TYPE_BANANA_SUPER) {
			// The super banana only sets this flag and adds its score. It never increments
			// mBananasCount, so it does not count toward the requirement.
			mSuperBananaCollected = true;
		} else {
			mBananasCount++;
			// In tutorial level 0, while on the get-bananas step, holding every banana of the
			// level advances the tutorial. Outside levels 0 to 5 of world 0, reaching the
			// requirement exactly starts the collected conversation once, as the count passes that
			// value.
			if (mTotalOfBananasInLevel <= mBananasCount && mLevelNumber == 0
					&& mWorldNumber == 0
					&& mTutorialController.getCurrentTutorialStep() == TutorialController.TUTO_STEP_GET_BANANAS) { // TUTORIAL
				nextTutorialStep();
			} else if (mBananasCount == mBananasRequired
					&& (mLevelNumber > 5 || mWorldNumber != 0)) {
				GameEnv.gameObjectLayer
						.startConversation(GameConstants.BANANAS_COLLECTED);
			}
		}
	}

	public boolean leaveBananasInBox() {
		boolean result = false;
		// Example: carrying 7 with 4 banked sets collected to 7 and moves the pending score into
		// the level score. With nothing new it returns false and changes nothing.
		if (mBananasCollected != mBananasCount) {
			mBananasCollected = mBananasCount;
			this.mLevelScore += mBananasTmpScore;
			mBananasTmpScore = 0;
			result = true;
		}

		return result;
	}

	public void CHEAT_hardcodeBananasCollectedToWinTheGame() {
		// Puts collected above the requirement so the next update() sees a win, and banks the
		// pending score.
		mBananasCollected = mBananasRequired + 5;
		this.mLevelScore += mBananasTmpScore;
		mBananasTmpScore = 0;
	}

	public void incrementEnergy() {
		mEnergy++;
	}

	public int getTotalOfBananasInLevel() {
		return mTotalOfBananasInLevel;
	}

	public void setTotalOfBananasInLevel(int totalBananas) {
		this.mTotalOfBananasInLevel = totalBananas;
	}

	public void nextTutorialStep() {
		// Outside the tutorial there is no controller, so nothing happens. The step advances
		// first, so the popup shown belongs to the new step.
		if (mTutorialController != null) {
			mTutorialController.nextTutorialStep();
			showNextPoup();
		}
	}

	private void showNextPoup() {
		// Maps the current step to its conversation; any other step shows none.
		switch (mTutorialController.getCurrentTutorialStep()) {
		case TutorialController.TUTO_STEP_GET_BANANAS:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.WELCOME_INTRO);
			break;
		case TutorialController.TUTO_STEP_LEAVE_BANANAS_IN_BOX:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.LEAVE_BANANAS_IN_BANANAS_BOX);
			break;
		case TutorialController.TUTO_STEP_MOVE_THE_STONE:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.MOVE_THE_STONE);
			break;
		case TutorialController.TUTO_STEP_GET_THE_BOMB_BOX:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.GET_THE_BOMB_BOX);
			break;
		case TutorialController.TUTO_STEP_GOTO_THE_STONE:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.BOMB_INDICATOR);
			break;
		case TutorialController.TUTO_STEP_PUT_THE_BOMB_IN_STONE:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.PUT_THE_BOMB);
			break;
		case TutorialController.TUTO_STEP_FLY:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.FLY);
			break;
		case TutorialController.TUTO_STEP_FLY_WELL_DONE:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.FLY_WELL_DONE);
			break;
		case TutorialController.TUTO_STEP_FLY_TO_X:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.FIGHT_ENEMIES);
			break;
		case TutorialController.TUTO_STEP_PRESS_CRUSH:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.PRESS_CRUSH);
			break;
		case TutorialController.TUTO_STEP_GET_RED_KEY:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.GET_RED_KEY);
			break;
		case TutorialController.TUTO_STEP_OPEN_DOOR:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.OPEN_RED_DOOR);
			break;
		case TutorialController.TUTO_STEP_APPLY_SKILLS:
			GameEnv.gameObjectLayer
					.startConversation(GameConstants.APPLY_SKILLS);
			break;

		default:
			break;
		}
	}

	public boolean isInTutorialStep() {
		return (mTutorialController != null) ? mTutorialController
				.isInTutorialStep() : false;
	}

	public int computeStars() {
		
		// Max score treats every banana as worth ITEM_BANANA_SCORE. Example: 10 bananas at 10
		// points gives 100, so a score of 98 or more gives 3 stars, 75 to 97 gives 2, and below 75
		// gives 1. With no bananas set, maxScore is 0 and any score of at least 0 gives 3.
		int maxScore = GameEnv.level.getTotalOfBananasInLevel()*GameConstants.ITEM_BANANA_SCORE;
		int currentLevelScore = GameEnv.level.getScore();
		int starsToShow;
		if (0.98f * maxScore <= currentLevelScore) {
			starsToShow = 3;
		} else if (0.75f * maxScore <= currentLevelScore) {
			starsToShow = 2;
		} else {
			starsToShow = 1;
		}
		
		return starsToShow;

	}

	
	private void saveProgress() {
		int worldToSave = GameEnv.level.getWorldNumber();
		int levelToSave = GameEnv.level.getLevelNumber();
		GameEnv.dataController.setStarsForLevel(worldToSave, levelToSave,
				computeStars());
		if (mSuperBananaCollected) {
			GameEnv.dataController.acquireSuperBananaForLevel(worldToSave,
					levelToSave);
		}
		GameEnv.dataController.setBananasForLevel(worldToSave, levelToSave,
				mBananasCollected);
		// Unlocks the following level. The next world is unlocked too when this was the world's
		// last level and another world exists. Example: world 1 of 3 with 5 levels, finishing
		// level 4: 5 >= 5 and 2 < 3.
		GameEnv.dataController.unlockNextLevelLocked(worldToSave, levelToSave);
		
		int nextWorld = GameEnv.level.getWorldNumber() + 1;

		if (GameEnv.level.getLevelNumber() + 1 >= LevelConstants
				.getLevelsCount(GameEnv.level.getWorldNumber())
				&& nextWorld < LevelConstants.getWorldsCount()) {
			GameEnv.dataController.unlockNextWorldLocked(worldToSave);
		} else if (nextWorld >= LevelConstants.getWorldsCount()) {
		}

		// Written to storage last, after every per-level value is set.
		GameEnv.dataController.saveDataInStorage();
	}
	
	/**
	 * Static: forwards straight to the vibration system and uses no Level state.
	 */
	public static void playVibrationFx(float time_in_ms) {
		Env.vibrationSystem.vibrate(time_in_ms);
	}
	
	public boolean mustShowBriefingAds() {
		return LevelConstants.mustShowBriefingAds(this.mWorldNumber, this.mLevelNumber);
	}
}
