/*
 * Loads a small table of collision rects from a stream and binds it to a 3x2 tiled world of
 * 64-pixel cells. It then checks the rect given for each kind of cell: unlisted tile, listed tile,
 * tile listed with no size, empty cell and cells off the map. It also checks that the stream is
 * closed after a full read and after a short one.
 */
package com.jallelix.games.collitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallelix.games.tilemap.ClosingStream;
import com.jallelix.games.tilemap.TiledWorld;


import org.junit.Test;

public class TilemapCollisionSystemTest {

	/** Row 0: ground, tile 7 (lower half listed), tile 9 (listed without size); row 1: empty, ground, ground. */
	private static final TiledWorld WORLD = new TiledWorld(3, 2, new int[] { 0, 7, 9, -1, 0, 0 }, 1);

	/**
	 * Read as a count of entries followed, for each entry, by a tile id and a rect x, y, width,
	 * height: tile 7 covers the lower half (0, 32, 64, 32) of its cell, and tile 9 gets an
	 * all-zero rect.
	 */
	private static final int[] COLLISION_TILES = { 2, 7, 0, 32, 64, 32, 9, 0, 0, 0, 0 };

	private static Rect2 rectOf(TilemapCollisionSystem system, int col, int row) {
		// The out rect is seeded non-empty, so an empty result proves the method overwrote it.
		Rect2 out = new Rect2(1, 2, 3, 4);
		system.getTileCollitionRect(col, row, out);
		return out;
	}

	@Test
	public void givesEachCellItsCollisionRectInWorldPixels() {
		TilemapCollisionSystem system = new TilemapCollisionSystem();
		// Four bytes per int, so the stream holds the whole table: 11 ints, 44 bytes.
		ClosingStream in = new ClosingStream(COLLISION_TILES, COLLISION_TILES.length * 4);
		system.loadCollisionTiles(in);
		system.initialize(WORLD, 64, 64);

		assertTrue(in.closed);
		// Cell (2, 1) holds tile 0, which the table does not list, so it gets the full cell at
		// 2*64 = 128, 1*64 = 64.
		assertEquals(new Rect2(128, 64, 64, 64), rectOf(system, 2, 1));   // unlisted: full cell
		assertEquals(new Rect2(64, 32, 64, 32), rectOf(system, 1, 0));    // listed rect
		assertTrue(rectOf(system, 2, 0).isEmpty());                       // listed, never collides
		assertTrue(rectOf(system, 0, 1).isEmpty());                       // empty cell
		assertTrue(rectOf(system, 3, 0).isEmpty());                       // off the map
		assertTrue(rectOf(system, -1, 0).isEmpty());
	}

	@Test
	public void aShortFileThrowsNothingAndClosesTheStream() {
		TilemapCollisionSystem system = new TilemapCollisionSystem();
		// Only 10 bytes are given: the count and part of the first entry.
		ClosingStream in = new ClosingStream(COLLISION_TILES, 10);
		system.loadCollisionTiles(in);

		assertTrue(in.closed);
	}
}
