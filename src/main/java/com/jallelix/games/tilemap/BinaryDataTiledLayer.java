package com.jallelix.games.tilemap;

/**
 * A tiled layer of a binary level map: the layer id and its tile ids, row-major with row 0 at
 * the top, -1 for an empty cell.
 */
public class BinaryDataTiledLayer {
	public int id;
	/**
	 * Holds map width times height ids, in file order.
	 */
	public int[] tiles;
}
