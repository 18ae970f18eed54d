/*
 * Checks how DataController loads progress on its first run. With no old save, only world 0 level
 * 0 is open. With an old save in the format OldDataControllerOnlyForMigration reads, each level's
 * lock, stars and bananas carry over, along with the super banana and the last world. An open
 * world whose levels file is gone opens only its first level, and once the new storage has been
 * saved the old save is ignored. setUp points Env at the Robolectric application and a
 * LevelActivity, and tearDown clears both.
 */
package com.cyrovan.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cyrovan.games.screens.LevelActivity;
import com.jallelix.games.common.Env;

import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataControllerMigrationTest {

	private Application mApp;

	@Before
	public void setUp() throws Exception {
		mApp = RuntimeEnvironment.getApplication();
		// These are static fields: they are set for each test and cleared in tearDown so no
		// context outlives its test.
		Env.mAplicationContext = mApp;
		Env.mContext = Robolectric.buildActivity(LevelActivity.class).get();
	}

	@After
	public void tearDown() {
		Env.mContext = null;
		Env.mAplicationContext = null;
	}

	@Test
	public void aNewPhoneWithoutAnOldSaveHasOnlyTheFirstLevelOpen() {
		final DataController data = new DataController();
		data.loadDataFromStorage();

		assertFalse(data.isLevelLocked(0, 0));
		assertTrue(data.isLevelLocked(0, 1));
		assertTrue(data.isWorldLocked(1));
	}

	@Test
	public void oldProgressIsMigratedLevelForLevelOnTheFirstLoad() throws Exception {
		writeOldSave();
		final DataController data = new DataController();
		data.loadDataFromStorage();

		for (int level = 0; level < 3; level++) {
			assertFalse(data.isLevelLocked(0, level));
			// Old rank becomes stars and old mData becomes bananas. Level 0 was written with rank
			// 1 and 10, so it must read 1 star and 10 bananas; level 2 was written with rank 3 and
			// 12.
			assertEquals(level + 1, data.getStarsForLevel(0, level));
			assertEquals(10 + level, data.getBananasForLevel(0, level));
		}
		assertTrue(data.isLevelLocked(0, 3));
		assertFalse(data.isWorldLocked(1));
		// World 1's old items file has only level 0 open, so level 1 stays locked after the
		// migration.
		assertTrue(data.isLevelLocked(1, 1));
		assertTrue(data.isWorldLocked(2));
		assertEquals(5, data.getBananasForLevel(1, 0));
		assertEquals(3, data.getStarsForLevel(1, 0));
		// This level was written with mIsCompleted true and rank 3, and it must report the super
		// banana as acquired.
		assertTrue(data.getAcquiredSuperBananaForLevel(1, 0));
		assertEquals(1, data.getLastWorldPlayed());
	}

	@Test
	public void anOpenWorldWithoutItsLevelsFileHasOnlyItsFirstLevelOpen() throws Exception {
		writeOldSave();
		// worlds_info still marks world 1 open, but its levels file is gone, which covers the
		// missing-file case.
		mApp.deleteFile("items_world_1");
		final DataController data = new DataController();
		data.loadDataFromStorage();

		assertFalse(data.isWorldLocked(1));
		assertTrue(data.isLevelLocked(1, 1));
	}

	@Test
	public void theOldSaveIsNotReadAgainOnceTheNewStorageExists() throws Exception {
		writeOldSave();
		final DataController first = new DataController();
		first.loadDataFromStorage();
		// The value 3 differs from the old preference value 1, so the second load shows which
		// storage it read.
		first.setLastWorldPlayed(3);
		first.saveDataInStorage();

		final DataController second = new DataController();
		second.loadDataFromStorage();

		assertEquals(3, second.getLastWorldPlayed());
	}

	/**
	 * The old format, as OldDataControllerOnlyForMigration reads it: the last world in the
	 * preferences, the worlds list in "worlds_info" and each world's levels in "items_world_N".
	 */
	private void writeOldSave() throws Exception {
		mApp.getSharedPreferences("PREFERENCE_WORLD", Context.MODE_PRIVATE).edit()
				.putInt("PREFERENCE_LAST_WORLD_PLAYED_NUMBER", 1).commit();

		writeItems("worlds_info", item(0, false, 0, false, null), item(1, false, 0, false, null),
				item(2, true, 0, false, null), item(3, true, 0, false, null), item(4, true, 0, false, null));
		writeItems("items_world_0", item(0, false, 1, false, 10), item(1, false, 2, false, 11), item(2, false, 3, false, 12),
				item(3, true, 0, false, null), item(4, true, 0, false, null), item(5, true, 0, false, null),
				item(6, true, 0, false, null));
		writeItems("items_world_1", item(0, false, 3, true, 5), item(1, true, 0, false, null));
	}

	private void writeItems(String file, Serializable... items) throws Exception {
		// Each file holds one serialized ArrayList of items. try-with-resources closes the stream,
		// so the bytes are written before any load.
		try (ObjectOutputStream out = new ObjectOutputStream(mApp.openFileOutput(file, Context.MODE_PRIVATE))) {
			out.writeObject(new ArrayList<Serializable>(Arrays.asList(items)));
		}
	}

	/**
	 * Builds an item of the old nested class through reflection, with its no-arg constructor made
	 * accessible and each field then set by name. A null bananas value leaves mData null for
	 * locked levels.
	 */
	private static Serializable item(int id, boolean locked, int rank, boolean completed, Integer bananas)
			throws Exception {
		final Class<?> itemClass = Class.forName(
				"com.cyrovan.games.screens.OldDataControllerOnlyForMigration$UIGridItem");
		final Constructor<?> constructor = itemClass.getDeclaredConstructor();
		constructor.setAccessible(true);
		final Object item = constructor.newInstance();
		set(item, "mId", id);
		set(item, "mIsLocked", locked);
		set(item, "mRank", rank);
		set(item, "mIsCompleted", completed);
		set(item, "mData", bananas);
		return (Serializable) item;
	}

	/**
	 * getDeclaredField finds only fields declared on the item's own class; a wrong name throws and
	 * fails the test.
	 */
	private static void set(Object target, String name, Object value) throws Exception {
		final Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
