/*
 * Holds a tile map's size and repeat flags, and converts between pixel coordinates and tile rows
 * and columns. setLevelFromMapData takes the sizes from a BinaryDataMap and clears both repeat
 * flags, so setRepeat only takes effect when it is called afterwards.
 */
package com.jallelix.games.tilemap;

public class LevelSystem {

	private int mWidthInTiles;
	private int mHeightInTiles;
	private int mTileWidth;
	private int mTileHeight;
	private boolean mRepeatX;
	private boolean mRepeatY;
	private TiledWorld mWorld;

	
	public LevelSystem() {
	}
	
	/**
	 * The int product is widened to float, so 20 tiles of 16 pixels gives 320.0.
	 */
	public float getLevelWidth() {
		return mWidthInTiles * mTileWidth;
	}
	
	public float getLevelHeight() {
		return mHeightInTiles * mTileHeight;
	}

	public int getTileWidth() {
		return mTileWidth;
	}

	public int getTileHeight() {
		return mTileHeight;
	}

	public int getWidthInTiles() {
		return mWidthInTiles;
	}

	public int getHeightInTiles() {
		return mHeightInTiles;
	}
	
	public void setLevelFromMapData(BinaryDataMap map) {
		mTileWidth = map.tilewidth;
		mTileHeight = map.tileheight;
		mWidthInTiles = map.width;
		mHeightInTiles = map.height;
		
		mRepeatX = false;
		mRepeatY = false;
	}

	
	public TiledWorld getTiledWorld() {
		return mWorld;
	}
	
	public void setTiledWorld(TiledWorld world) {
		mWorld = world;
	}

	public void setRepeat(boolean x, boolean y) {
		mRepeatX = x;
		mRepeatY = y;
	}
	
	public boolean getRepeatX() {
		return mRepeatX;
	}
	
	public boolean getRepeatY() {
		return mRepeatY;
	}

	/**
	 * The cast truncates x before the integer division, so 40.7 with 16-pixel tiles gives 40 / 16
	 * = 2. A tile width of zero, as before map data is set, throws ArithmeticException.
	 */
	public int toTileCol(float x) {
		return (int)x / mTileWidth;
	}
	
	public int toTileRow(float y) {
		return (int)y / mTileHeight;
	}

	public float toTileX(int col) {
		return col * mTileWidth;
	}

	public float toTileY(int row) {
		return row * mTileHeight;
	}
	
}
