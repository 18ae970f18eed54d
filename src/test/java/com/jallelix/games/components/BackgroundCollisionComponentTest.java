package com.jallelix.games.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallelix.games.collitions.TilemapCollisionSystem;
import com.jallelix.games.common.Env;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.TimeSystem;
import com.jallelix.games.tilemap.BinaryDataMap;
import com.jallelix.games.tilemap.LevelSystem;
import com.jallelix.games.tilemap.TiledWorld;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackgroundCollisionComponentTest {

	private static final float FRAME = 1 / 60f;

	/** A 32x48 box on a falling object, with the component added as the player adds it. */
	private static class Player extends DynamicGameObject {
		int lastFlags;
		float lastYv;

		Player(float x, float y) {
			super(1, x, y);
			enableSimplePhysic(true);
			setBounciness(0.0f);
			// y grows downward here, so 400 pulls the box toward the ground row at y 192.
			setAcceleration(0, 400);
			BackgroundCollisionComponent col = new BackgroundCollisionComponent();
			col.setSize(32, 48);
			col.setOffset(0, 0);
			add(col);
		}

		@Override
		public void onTilemapCollision(int flags, float xv, float yv, float xh, float yh) {
			lastFlags = flags;
			lastYv = yv;
		}
	}

	@Before
	public void setUp() {
		// 6x4 cells of 64: ground on row 3 (y 192), a wall on column 4 (x 256)
		int[] tiles = {
				-1, -1, -1, -1, 0, -1,
				-1, -1, -1, -1, 0, -1,
				-1, -1, -1, -1, 0, -1,
				0, 0, 0, 0, 0, 0 };
		BinaryDataMap map = new BinaryDataMap();
		// The map size and cell size must match the TiledWorld and collision system below: 6 x 4
		// cells of 64.
		map.width = 6;
		map.height = 4;
		map.tilewidth = 64;
		map.tileheight = 64;
		TiledWorld world = new TiledWorld(6, 4, tiles, 1);
		Env.mLevelSystem = new LevelSystem();
		Env.mLevelSystem.setLevelFromMapData(map);
		Env.mLevelSystem.setTiledWorld(world);
		Env.tilemapCollisionSystem = new TilemapCollisionSystem();
		// A four-byte table of zeros lists no tile, so every ground cell collides as a whole cell.
		Env.tilemapCollisionSystem.loadCollisionTiles(new ByteArrayInputStream(new byte[4]));
		Env.tilemapCollisionSystem.initialize(world, 64, 64);
		Env.timeSystem = new TimeSystem();
	}

	@After
	public void tearDown() {
		Env.mLevelSystem = null;
		Env.tilemapCollisionSystem = null;
		Env.timeSystem = null;
	}

	private static void run(DynamicGameObject object, int frames) {
		for (int i = 0; i < frames; i++) {
			// The time system steps before the object, so touch times carry this frame's game
			// time.
			Env.timeSystem.update(FRAME, null);
			object.update(FRAME, null);
		}
	}

	@Test
	public void landsOnTheFloorAndKeepsTouchingItWhileStanding() {
		Player player = new Player(64, 40);

		// 90 frames are 1.5 s. Falling from a bottom edge at 88 to 192 takes about 0.72 s at 400.
		run(player, 90);
		// The floor top at 192 minus the box height of 48 puts the box top at 144.
		assertEquals(192 - 48, player.mRealPosition.y, 0f);
		assertTrue(player.touchingGround());
		// The landing must set the lowest flag bit.
		assertEquals(1, player.lastFlags & 1);
		// yv falls in row 3, the ground row.
		assertEquals(3, Env.mLevelSystem.toTileRow(player.lastYv));

		// standing still, the box no longer moves into the floor, yet it stays on the ground
		run(player, 120);
		assertEquals(192 - 48, player.mRealPosition.y, 0f);
		assertTrue(player.touchingGround());
	}

	@Test
	public void aWallStopsTheBoxAndSetsTheWallTouchTime() {
		// The box starts standing on the floor, with its left edge at x 100.
		Player player = new Player(100, 192 - 48);
		// touch times start at 0, which reads as a fresh touch for the first 0.3 s of game time
		run(player, 30);
		// At 300 px/s, 60 frames could cover 300 px, well past the wall at 256.
		player.setVelocity(300, 0);

		run(player, 60);
		// The wall at 256 minus the box width of 32 stops the left edge at 224.
		assertEquals(256 - 32, player.mRealPosition.x, 0f);
		// The right-wall time equals the current game time, so the touch is renewed every frame
		// while pressed against the wall.
		assertEquals(Env.timeSystem.getGameTime(), player.getLastTouchedRightWallTime(), 0f);
		// The left wall is never touched, so its time stays at the starting 0.
		assertEquals(0f, player.getLastTouchedLeftWallTime(), 0f);
	}
}
