/*
 * Tests whether a tile id appears in the shared peak or slippery tile tables, by a linear scan
 * that stops at the first match and returns false when none matches.
 */
package com.cyrovan.games;

public class MapInfo {

	public static boolean isPeakTile(int tile_id) {
		boolean isPeak = false;
		for (int test_peak : World_tutorial_level_1.TILE_ARRAY_PEAKS)
			if (test_peak == tile_id) {
				isPeak = true;
				break;
			}
		return isPeak;

	}
	
	public static boolean isSlipperyTile(int tile_id) {
		boolean isSlippery = false;
		for (int test_slippery : World_1_level_2.TILE_ARRAY_SLIPPERY)
			if (test_slippery == tile_id) {
				isSlippery = true;
				break;
			}
		return isSlippery;

	}

}
