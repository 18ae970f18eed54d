/*
 * Reads fixed int32 fields through ByteUtils into plain data objects, handing each to the listener
 * as soon as it is complete. The header's width and height size every tiled layer, so a layer's
 * tile count comes from the header, not from the layer. The listener receives parts before the
 * rest of the file is read, so a failure partway leaves it holding a partial level.
 */
package com.jallelix.games.tilemap;

import com.jallelix.games.common.ByteUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a binary level map (little-endian int32 fields) and hands each part to a listener in
 * file order: the map header, then every layer; an object layer comes before its objects.
 */
public class BinaryMapParser {

	public interface BinaryMapLoaderListener {

		public void onMapLoaded(BinaryDataMap map);

		public void onTiledLayerLoaded(BinaryDataTiledLayer layer);

		public void onObjectLayerLoaded(BinaryDataObjectLayer layer);

		public void onObjectLoaded(BinaryDataObject object);
	}

	private static final int LAYER_TYPE_TILED = 0;
	private static final int LAYER_TYPE_OBJECT = 1;

	private final BinaryMapLoaderListener mListener;

	/**
	 * One scratch buffer is shared by every read, so one parser handles one stream at a time.
	 */
	private final byte[] mIntBuffer = new byte[4];

	public BinaryMapParser(BinaryMapLoaderListener listener) {
		mListener = listener;
	}

	/**
	 * Parses the whole map and closes the stream, also when it fails. A short file, a negative
	 * count or an unknown layer type is an IOException.
	 */
	public void loadLevelFromResource(InputStream is) throws IOException {
		try {
			final InputStream in = new BufferedInputStream(is);

			final BinaryDataMap map = new BinaryDataMap();
			map.width = readCount(in);
			map.height = readCount(in);
			map.tilewidth = ByteUtils.readInt(in, mIntBuffer);
			map.tileheight = ByteUtils.readInt(in, mIntBuffer);
			final int layerCount = readCount(in);
			// The header is five ints: width, height, tile width, tile height, then the layer
			// count.
			mListener.onMapLoaded(map);

			for (int i = 0; i < layerCount; i++) {
				final int layerType = ByteUtils.readInt(in, mIntBuffer);
				final int layerId = ByteUtils.readInt(in, mIntBuffer);

				// The layer type decides the layout of the rest of the layer. An unknown type
				// stops parsing, since its length cannot be known.
				switch (layerType) {
				case LAYER_TYPE_TILED:
					readTiledLayer(in, map, layerId);
					break;
				case LAYER_TYPE_OBJECT:
					readObjectLayer(in);
					break;
				default:
					throw new IOException("BinaryMapParser: unknown layer type " + layerType + " in layer " + i);
				}
			}
		} finally {
			// Closes the caller's stream; the buffered wrapper is only dropped.
			is.close();
		}
	}

	private void readTiledLayer(InputStream in, BinaryDataMap map, int layerId) throws IOException {
		final BinaryDataTiledLayer layer = new BinaryDataTiledLayer();
		layer.id = layerId;
		// A 20 x 15 map gives 300 ints per tiled layer.
		layer.tiles = new int[map.width * map.height];
		for (int t = 0; t < layer.tiles.length; t++) {
			layer.tiles[t] = ByteUtils.readInt(in, mIntBuffer);
		}
		mListener.onTiledLayerLoaded(layer);
	}

	private void readObjectLayer(InputStream in) throws IOException {
		// The count is checked before the listener hears of the layer, so a negative count fails
		// before onObjectLayerLoaded.
		final int objectCount = readCount(in);
		mListener.onObjectLayerLoaded(new BinaryDataObjectLayer());

		for (int o = 0; o < objectCount; o++) {
			final BinaryDataObject object = new BinaryDataObject();
			object.objectType = ByteUtils.readInt(in, mIntBuffer);
			object.objectName = ByteUtils.readInt(in, mIntBuffer);
			object.x = ByteUtils.readInt(in, mIntBuffer);
			object.y = ByteUtils.readInt(in, mIntBuffer);
			object.width = ByteUtils.readInt(in, mIntBuffer);
			object.height = ByteUtils.readInt(in, mIntBuffer);
			// Each object is six ints, a count, then that many ints; two properties make nine
			// ints.
			final int propertyCount = readCount(in);
			for (int p = 0; p < propertyCount; p++) {
				object.properties.add(ByteUtils.readInt(in, mIntBuffer));
			}
			mListener.onObjectLoaded(object);
		}
	}

	private int readCount(InputStream in) throws IOException {
		final int count = ByteUtils.readInt(in, mIntBuffer);
		if (count < 0) {
			throw new IOException("BinaryMapParser: negative count " + count);
		}
		return count;
	}
}
