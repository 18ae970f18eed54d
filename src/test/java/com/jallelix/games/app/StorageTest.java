/*
 * Writes an XML storage file with createStorage, createItem and endItem pairs, and
 * endCreateStorage, then parses it back. onParseVersion reports the version first, and onParseItem
 * reports each item in written order. Env.mContext is set to an activity that is built but not set
 * up, and it is cleared after the test.
 */
package com.jallelix.games.app;

import static org.junit.Assert.assertEquals;

import com.cyrovan.games.screens.LevelActivity;
import com.jallelix.games.common.Env;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	@After
	public void tearDown() {
		Env.mContext = null;
	}

	@Test
	public void writesAnXmlFileAndParsesItBackThroughTheCallbacks() throws Exception {
		Env.mContext = Robolectric.buildActivity(LevelActivity.class).get();
		Storage storage = new Storage();
		storage.createStorage("storage_test.xml", "3");
		// The value holds <, & and quotes, all of which must read back unchanged.
		storage.createItem("name", "a<b & \"c\"");
		storage.endItem();
		storage.createItem("none", null);
		storage.endItem();
		storage.createItem("level", "7");
		storage.endItem();
		storage.endCreateStorage();

		// Callbacks append in call order, so the list checks both the values and their order.
		final List<String> parsed = new ArrayList<String>();
		storage.parseStorage("storage_test.xml", new Storage.StorageCallbacks() {
			@Override
			public void onParseVersion(String value) {
				parsed.add("version " + value);
			}

			@Override
			public void onParseItem(String id, String value) {
				parsed.add(id + "=" + value);
			}
		});

		// an item written with a null value reads back with a null value
		assertEquals(Arrays.asList("version 3", "name=a<b & \"c\"", "none=null", "level=7"), parsed);
	}
}
