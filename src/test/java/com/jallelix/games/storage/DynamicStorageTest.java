/*
 * Checks that DynamicStorage, given a progress file holding a readable serialized object that is
 * not a bundle, answers true from loadDataFromStorage. The load still leaves world 1 locked,
 * though it was unlocked before the load. A file that was never written also answers true.
 */
package com.jallelix.games.storage;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jallelix.games.common.Env;

import java.io.ObjectOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicStorageTest {

	private Context mContext;

	@Before
	public void setUp() {
		mContext = RuntimeEnvironment.getApplication();
		// Env's static context is set for the code under test and cleared in tearDown.
		Env.mAplicationContext = mContext;
	}

	@After
	public void tearDown() {
		Env.mAplicationContext = null;
	}

	@Test
	public void aFileWithoutABundleFailsTheLoadAndLeavesFreshProgress() throws Exception {
		// A readable serialized object, but not a bundle.
		ObjectOutputStream out = new ObjectOutputStream(mContext.openFileOutput("progress.dat", Context.MODE_PRIVATE));
		// A String deserializes fine but is not the type expected, so only the type check can
		// reject it.
		out.writeObject("not a bundle");
		out.close();

		DynamicStorage storage = new DynamicStorage("1.0");
		// Unlocking before the load lets the next assertions show what the load left behind.
		storage.unlockWorldLocked(1);

		assertTrue(storage.loadDataFromStorage("progress.dat"));
		assertTrue(storage.isWorldLocked(1));
		assertTrue(storage.loadDataFromStorage("never-written.dat"));
	}
}
