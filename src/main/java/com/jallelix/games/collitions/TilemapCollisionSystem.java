package com.jallelix.games.collitions;

import com.jallelix.games.common.ByteUtils;
import com.jallelix.games.core.GLib;
import com.jallelix.games.tilemap.TiledWorld;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Gives the collision rect of each cell of the collision layer in world pixels. A tile id that the
 * collision tiles file lists uses its rect inside the cell (a rect without size never collides);
 * any other tile id of 0 or more fills its whole cell.
 */
public class TilemapCollisionSystem {

	private static final String TAG = "TilemapCollisionSystem";

	/** Listed tiles by tile id, the rect in tile-local pixels (y down from the cell's top-left). */
	private final HashMap<Integer, Rect2> mCollisionTiles = new HashMap<Integer, Rect2>();

	private TiledWorld mWorld;
	private int mTileWidth;
	private int mTileHeight;

	public TilemapCollisionSystem() {
	}

	/**
	 * Reads the collision tiles and closes the stream. A file that cannot be read leaves no tile
	 * listed, so every tile fills its cell.
	 */
	public void loadCollisionTiles(InputStream is) {
		mCollisionTiles.clear();
		final byte[] intBuffer = new byte[4];
		try {
			final InputStream in = new BufferedInputStream(is);
			// File layout: a count, then five ints per tile (id, x, y, width, height), all
			// little-endian.
			final int count = ByteUtils.readInt(in, intBuffer);
			for (int i = 0; i < count; i++) {
				final int tileId = ByteUtils.readInt(in, intBuffer);
				final int rx = ByteUtils.readInt(in, intBuffer);
				final int ry = ByteUtils.readInt(in, intBuffer);
				final int rw = ByteUtils.readInt(in, intBuffer);
				final int rh = ByteUtils.readInt(in, intBuffer);
				// A repeated tile id keeps the last rect read.
				mCollisionTiles.put(tileId, new Rect2(rx, ry, rw, rh));
			}
		} catch (IOException e) {
			GLib.Error(TAG, "loadCollisionTiles: cannot read the collision tiles", e);
			// Cleared again so a half-read file leaves no tile listed, not just the first ones.
			mCollisionTiles.clear();
		} finally {
			try {
				// The caller's stream is closed whether or not reading succeeded.
				is.close();
			} catch (IOException e) {
				GLib.Error(TAG, "loadCollisionTiles: close", e);
			}
		}
	}

	/**
	 * Must run before getTileCollitionRect gives any rect. The sizes are in pixels.
	 */
	public void initialize(TiledWorld world, int tileWidth, int tileHeight) {
		mWorld = world;
		mTileWidth = tileWidth;
		mTileHeight = tileHeight;
	}

	/**
	 * Sets out to the collision rect of the cell in world pixels, or to an empty rect for an empty
	 * or non-colliding tile, a cell off the map, or before initialize.
	 */
	public void getTileCollitionRect(int col, int row, Rect2 out) {
		// -1 before initialize is treated the same as an empty cell.
		final int tile = (mWorld != null) ? mWorld.getTile(col, row) : -1;
		if (tile < 0) {
			out.zero();
			return;
		}

		// Example: with 32x32 tiles, col 3 row 2 starts at (96, 64). A listed rect (4, 8, 24, 24)
		// gives (100, 72, 24, 24).
		final float cellX = col * mTileWidth;
		final float cellY = row * mTileHeight;
		final Rect2 local = mCollisionTiles.get(tile);
		if (local == null) {
			out.setRect(cellX, cellY, mTileWidth, mTileHeight);
		} else if (local.isEmpty()) {
			out.zero();
		} else {
			out.setRect(cellX + local.x, cellY + local.y, local.width, local.height);
		}
	}
}
