/*
 * Checks sample tile ids against the peak and ice tables: 16 is a peak only, 30 is slippery only,
 * and 0 is neither.
 */
package com.cyrovan.games;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapInfoTest {

	@Test
	public void peakTilesAreThoseOfThePeakTable() {
		assertTrue(MapInfo.isPeakTile(16));
		assertTrue(MapInfo.isPeakTile(61));
		assertFalse(MapInfo.isPeakTile(0));
		assertFalse(MapInfo.isPeakTile(30));
	}

	@Test
	public void slipperyTilesAreThoseOfTheIceTable() {
		assertTrue(MapInfo.isSlipperyTile(30));
		assertTrue(MapInfo.isSlipperyTile(75));
		assertFalse(MapInfo.isSlipperyTile(16));
		assertFalse(MapInfo.isSlipperyTile(0));
	}
}
