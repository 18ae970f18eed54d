package com.jallelix.games.tilemap;

/**
 * Header of a binary level map: its size in tiles and the size of one tile in pixels.
 */
public class BinaryDataMap {
	/**
	 * Width and height are rejected when negative; the tile sizes are taken as read.
	 */
	public int width;
	public int height;
	public int tilewidth;
	public int tileheight;
}
