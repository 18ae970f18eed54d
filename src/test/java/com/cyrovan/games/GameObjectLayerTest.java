/*
 * Checks that constructing a GameObjectLayer moves the static GameEnv.level from LEVEL_BRIEFING
 * back to LEVEL_GAME_PLAY.
 */
package com.cyrovan.games;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameObjectLayerTest {

	/**
	 * Read when the test instance is built, so tearDown can put the global level back.
	 */
	private final Level mPreviousLevel = GameEnv.level;

	@After
	public void tearDown() {
		GameEnv.level = mPreviousLevel;
	}

	@Test
	public void aNewLayerPutsTheLevelBackInPlayAfterABriefing() {
		GameEnv.level = new Level();
		GameEnv.level.setLevelState(Level.LevelState.LEVEL_BRIEFING);

		new GameObjectLayer();

		assertEquals(Level.LevelState.LEVEL_GAME_PLAY, GameEnv.level.getLevelState());
	}
}
