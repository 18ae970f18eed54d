package com.jallelix.games.logic;

import com.jallelix.games.common.ByteUtils;

import java.io.IOException;
import java.io.InputStream;

public class LevelLogicBinaryParser {

	public interface LevelLogicCallbacks {

		// Return true to continue parsing, or false to skip and go to next child
		public boolean onObjectBegin(int name, int numericID, int propCount, int childCount);

		public void onPropertyFound(int name, int type, int value);

		// Return true to break parsning or false to keep going
		public boolean onObjectEnds(int name, int numericID);
	}

	private final byte[] intBuffer = new byte[4];
	
	private boolean stopParsing = false;

	/**
	 * Reads one object and, recursively, its children depth-first; each header is five ints: name,
	 * id, size, property count, child count.
	 */
	public final void parseBinary(InputStream is, LevelLogicCallbacks callbacks) throws IOException {
		if (!stopParsing) {
			int nameHandle = ByteUtils.readInt(is, intBuffer);
			int numericID = ByteUtils.readInt(is, intBuffer);
			// The stored size includes the five header ints
			int size = ByteUtils.readInt(is, intBuffer) - 5 * 4;
			int numProperty = ByteUtils.readInt(is, intBuffer);
			int numObjects = ByteUtils.readInt(is, intBuffer);

			// A refused object is skipped whole, children included, using its stored size;
			// properties are assumed to sit inside that size.
			if (!callbacks.onObjectBegin(nameHandle, numericID, numProperty, numObjects)) {
				// Go to the next object
				is.skip(size);
			} else {

				for (int j = 0; j < numProperty; j++) {
					int fieldType = ByteUtils.readInt(is, intBuffer);
					int fieldHandleValue = ByteUtils.readInt(is, intBuffer);

					callbacks.onPropertyFound(nameHandle, fieldType, fieldHandleValue);
				}

				for (int j = 0; j < numObjects; j++) {
					// Each child consumes its own header, so the stream must hold exactly
					// numObjects complete children.
					parseBinary(is, callbacks);
				}

				// Once a callback asks to stop, every later call returns without reading, and the
				// flag is never cleared on this instance, not even by a parent's end that returns
				// false.
				stopParsing |= callbacks.onObjectEnds(nameHandle, numericID);
			}
		}
	}

}
