package com.jallelix.games.tilemap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The first bytes of some ints written little-endian, as the game's data files hold them, in a
 * stream that tells whether it was closed.
 */
public class ClosingStream extends ByteArrayInputStream {
	public boolean closed;

	public ClosingStream(int[] ints, int byteCount) {
		// A byteCount below ints.length * 4 cuts the stream short, which makes a truncated file.
		super(toBytes(ints), 0, byteCount);
	}

	@Override
	public void close() throws IOException {
		closed = true;
		// Closing a byte array stream does nothing, so the flag is the only trace the tests can
		// check.
		super.close();
	}

	private static byte[] toBytes(int[] ints) {
		ByteBuffer buffer = ByteBuffer.allocate(ints.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : ints) {
			buffer.putInt(v);
		}
		return buffer.array();
	}
}
