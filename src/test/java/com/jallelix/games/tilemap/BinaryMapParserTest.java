/*
 * Feeds BinaryMapParser little-endian ints through ClosingStream. It checks that the listener's
 * events arrive in file order, that an unknown layer type or a cut-off stream raises an
 * IOException, and that the stream is closed both after a full parse and after a short read.
 */
package com.jallelix.games.tilemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BinaryMapParserTest {

	/** 2x1 map of 64x64 tiles: a tiled layer (id 1), then an object layer with one object. */
	private static int[] smallMap(int secondLayerType) {
		// The values line up with the recorded events: 2x1 and 64x64 for the map, tiles 5 and -1
		// for tiled layer 1, and for the object type 6, name 3, position 64,128, size 64x64 and
		// property 1. secondLayerType is the second layer's type: 1 gives an object layer, 7 is
		// rejected.
		return new int[] { 2, 1, 64, 64, 2,
				0, 1, 5, -1,
				secondLayerType, 2, 1,
				6, 3, 64, 128, 64, 64, 1, 1 };
	}

	/**
	 * Turns each callback into a string, so one list comparison checks both the order and the
	 * content.
	 */
	private static class Recorder implements BinaryMapParser.BinaryMapLoaderListener {
		final List<String> events = new ArrayList<String>();

		@Override
		public void onMapLoaded(BinaryDataMap map) {
			events.add("map " + map.width + "x" + map.height + " " + map.tilewidth + "x" + map.tileheight);
		}

		@Override
		public void onTiledLayerLoaded(BinaryDataTiledLayer layer) {
			events.add("tiled " + layer.id + " " + Arrays.toString(layer.tiles));
		}

		@Override
		public void onObjectLayerLoaded(BinaryDataObjectLayer layer) {
			events.add("objects");
		}

		@Override
		public void onObjectLoaded(BinaryDataObject o) {
			events.add("object " + o.objectType + " " + o.objectName + " " + o.x + "," + o.y + " "
					+ o.width + "x" + o.height + " " + o.properties);
		}
	}

	@Test
	public void readsTheMapInFileOrderAndClosesTheStream() throws IOException {
		Recorder recorder = new Recorder();
		int[] map = smallMap(1);
		// 4 bytes for each int: the whole map is readable.
		ClosingStream in = new ClosingStream(map, map.length * 4);

		new BinaryMapParser(recorder).loadLevelFromResource(in);

		assertEquals(Arrays.asList("map 2x1 64x64", "tiled 1 [5, -1]", "objects",
				"object 6 3 64,128 64x64 [1]"), recorder.events);
		assertTrue(in.closed);
	}

	@Test
	public void unknownLayerTypeIsAnIOException() {
		int[] map = smallMap(7);
		try {
			new BinaryMapParser(new Recorder()).loadLevelFromResource(new ClosingStream(map, map.length * 4));
			fail("unknown layer type accepted");
		} catch (IOException expected) {
		}
	}

	@Test
	public void shortFileIsAnIOExceptionAndClosesTheStream() {
		int[] map = smallMap(1);
		// Two bytes short cuts the last int in half, so the final read runs out partway through a
		// value.
		ClosingStream in = new ClosingStream(map, map.length * 4 - 2);
		try {
			new BinaryMapParser(new Recorder()).loadLevelFromResource(in);
			fail("short file accepted");
		} catch (IOException expected) {
		}
		// The stream is closed even though the parse threw.
		assertTrue(in.closed);
	}
}
