/*
 * Checks DataController.resolveConflicts. The merged save reports 5000 bananas for a level where
 * the two saves hold 3000 and 5000. It keeps every level, world and super banana that either save
 * has opened or acquired. Level 0,2 and world 2, which neither save opened, stay locked.
 */
package com.cyrovan.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataControllerTest {

	@Test
	public void mergingTwoSavesKeepsTheOpenLevelsWorldsAndSuperBananasOfEither() {
		final DataController first = new DataController();
		first.setBananasForLevel(0, 0, 3000);
		first.unlockLevelLocked(0, 1);
		first.acquireSuperBananaForLevel(0, 1);
		final DataController second = new DataController();
		second.setBananasForLevel(0, 0, 5000);
		second.unlockWorldLocked(1);
		second.unlockLevelLocked(1, 1);

		final DataController merged = DataController.resolveConflicts(first, second);

		assertEquals(5000, merged.getBananasForLevel(0, 0));
		assertFalse(merged.isLevelLocked(0, 1));
		assertTrue(merged.getAcquiredSuperBananaForLevel(0, 1));
		assertFalse(merged.isWorldLocked(1));
		assertFalse(merged.isLevelLocked(1, 1));
		assertTrue(merged.isLevelLocked(0, 2));
		assertTrue(merged.isWorldLocked(2));
	}
}
