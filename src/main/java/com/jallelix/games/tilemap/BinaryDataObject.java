package com.jallelix.games.tilemap;

import java.util.ArrayList;
import java.util.List;

/**
 * One object of an object layer: its type, its per-level name, its rectangle in world pixels
 * (y down) and its integer properties in file order.
 */
public class BinaryDataObject {
	public int objectType;
	/**
	 * An int from the file, as are all fields here; it is used as read.
	 */
	public int objectName;
	public int x;
	public int y;
	public int width;
	public int height;
	/**
	 * Read after a count that was checked to be non-negative.
	 */
	public final List<Integer> properties = new ArrayList<Integer>();
}
