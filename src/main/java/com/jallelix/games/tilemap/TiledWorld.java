package com.jallelix.games.tilemap;

/**
 * The tiles of one map layer, kept by column and row (row 0 at the top). A cell off the map
 * reads as -1, the same as an empty cell.
 */
public class TiledWorld {

	private final int mWidth;
	private final int mHeight;
	private final int mId;
	private final int[][] mTiles;

	/**
	 * @param tiles width * height tile ids, row-major with row 0 at the top
	 */
	public TiledWorld(int width, int height, int[] tiles, int id) {
		mWidth = width;
		mHeight = height;
		mId = id;
		// Stored column-major although the input is row-major. A tiles array shorter than width *
		// height throws an ArrayIndexOutOfBoundsException in the loop below.
		mTiles = new int[width][height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				// With width 3, col 2 of row 1 comes from tiles[1 * 3 + 2] = tiles[5].
				mTiles[col][row] = tiles[row * width + col];
			}
		}
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getId() {
		return mId;
	}

	public int getTile(int col, int row) {
		if (col < 0 || row < 0 || col >= mWidth || row >= mHeight) {
			return -1;
		}
		return mTiles[col][row];
	}

	/**
	 * The live tile array, indexed [col][row].
	 */
	public int[][] getTiles() {
		// Writes through this array change what getTile returns.
		return mTiles;
	}
}
