/*
 * Opens each level's raw map resource through BinaryMapParser and counts the player objects it
 * reports, requiring exactly one per level. It then checks the number of levels in each world.
 */
package com.cyrovan.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.jallelix.games.tilemap.BinaryDataMap;
import com.jallelix.games.tilemap.BinaryDataObject;
import com.jallelix.games.tilemap.BinaryDataObjectLayer;
import com.jallelix.games.tilemap.BinaryDataTiledLayer;
import com.jallelix.games.tilemap.BinaryMapParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelConstantsTest {

	/** Counts the players a map holds. */
	private static class PlayerCounter implements BinaryMapParser.BinaryMapLoaderListener {
		/**
		 * Raised once for each object of the player type; the listener ignores every other
		 * callback.
		 */
		int players;

		@Override
		public void onMapLoaded(BinaryDataMap map) {
		}

		@Override
		public void onTiledLayerLoaded(BinaryDataTiledLayer layer) {
		}

		@Override
		public void onObjectLayerLoaded(BinaryDataObjectLayer layer) {
		}

		@Override
		public void onObjectLoaded(BinaryDataObject object) {
			if (object.objectType == ObjectTypeDefs.OBJECT_TYPE_PLAYER) {
				players++;
			}
		}
	}

	@Test
	public void everyLevelOfEveryWorldOpensAMapWithItsPlayer() throws Exception {
		final Resources resources = RuntimeEnvironment.getApplication().getResources();
		// Sized by LevelConstants.getWorldsCount(); each slot stores its world's level count while
		// that world's maps are parsed.
		final int[] levelsPerWorld = new int[LevelConstants.getWorldsCount()];

		for (int world = 0; world < levelsPerWorld.length; world++) {
			levelsPerWorld[world] = LevelConstants.getLevelsCount(world);
			for (int level = 0; level < levelsPerWorld[world]; level++) {
				final PlayerCounter counter = new PlayerCounter();
				new BinaryMapParser(counter).loadLevelFromResource(
						resources.openRawResource(LevelConstants.getLevelResource(world, level)));
				// The message names the world and level index of any map with zero or several
				// players.
				assertEquals("world " + world + " level " + level, 1, counter.players);
			}
		}

		// Five worlds of 7, 2, 1, 1 and 1 levels give twelve maps parsed in all.
		assertArrayEquals(new int[] { 7, 2, 1, 1, 1 }, levelsPerWorld);
	}
}
