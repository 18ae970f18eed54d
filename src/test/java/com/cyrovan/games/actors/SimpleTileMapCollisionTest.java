/*
 * Checks that SimpleTileMapCollision stops an upward move under a solid tile and lets it pass
 * through an empty column. The LevelSystem lives in the static Env.mLevelSystem and is cleared
 * after each test.
 */
package com.cyrovan.games.actors;

import static org.junit.Assert.assertEquals;

import com.jallelix.games.common.Env;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.tilemap.BinaryDataMap;
import com.jallelix.games.tilemap.LevelSystem;
import com.jallelix.games.tilemap.TiledWorld;

import org.junit.After;
import org.junit.Test;

public class SimpleTileMapCollisionTest {

	@After
	public void tearDown() {
		Env.mLevelSystem = null;
	}

	/** One column of five 64 px rows, the given tile in row 1; a 10x10 box moves up from y 250 to y. */
	private static DynamicGameObject moveUp(int tileInRow1, float y) {
		BinaryDataMap map = new BinaryDataMap();
		map.width = 1;
		map.height = 5;
		map.tilewidth = 64;
		map.tileheight = 64;
		// Row 1 covers y 64 to 128, and -1 marks the empty rows.
		TiledWorld world = new TiledWorld(1, 5, new int[] { -1, tileInRow1, -1, -1, -1 }, 1);
		Env.mLevelSystem = new LevelSystem();
		Env.mLevelSystem.setLevelFromMapData(map);
		SimpleTileMapCollision collision = new SimpleTileMapCollision(world);
		// The box starts at y 250, in row 3, and is updated once there before the move up.
		DynamicGameObject box = new DynamicGameObject(10, 250);
		box.setCollitionRect(10, 10);
		collision.update(0, box);
		box.setPos(10, y);
		box.setCollitionRect(10, 10);
		collision.update(0, box);
		return box;
	}

	@Test
	public void movingUpStopsUnderASolidTileAndPassesAnEmptyColumn() {
		// With tile 0 in row 1 the box stops at y 128, the bottom of that row; with -1 it reaches
		// y 30.
		assertEquals(128, moveUp(0, 30).mRealPosition.y, 0f);
		assertEquals(30, moveUp(-1, 30).mRealPosition.y, 0f);
	}
}
