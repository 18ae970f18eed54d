package com.jallelix.games.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Reading of the engine's binary files and Java serialization to bytes. Every int in the binary
 * files is a signed 32-bit value, little-endian (low byte first).
 */
public final class ByteUtils {

	private ByteUtils() {
	}

	/**
	 * Reads one little-endian int. Allocates its own buffer; use the two-argument form in loops.
	 */
	public static int readInt(InputStream is) throws IOException {
		return readInt(is, new byte[4]);
	}

	/**
	 * Reads one little-endian int into the given buffer of at least 4 bytes. A stream that ends
	 * before 4 bytes are read throws EOFException.
	 */
	public static int readInt(InputStream is, byte[] buffer) throws IOException {
		int read = 0;
		while (read < 4) {
			// read may return fewer bytes than asked, so it is repeated until 4 arrive or the
			// stream ends.
			final int n = is.read(buffer, read, 4 - read);
			if (n < 0) {
				throw new EOFException("ByteUtils.readInt: stream ended after " + read + " of 4 bytes");
			}
			read += n;
		}
		// & 0xFF stops each byte's sign from spreading. Bit 7 of the last byte makes the result
		// negative. Example: bytes 01 02 00 00 give 0x0201 = 513.
		return (buffer[0] & 0xFF)
				| ((buffer[1] & 0xFF) << 8)
				| ((buffer[2] & 0xFF) << 16)
				| ((buffer[3] & 0xFF) << 24);
	}

	public static byte[] serializeObject(Object object) throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final ObjectOutputStream out = new ObjectOutputStream(bytes);
		try {
			out.writeObject(object);
		} finally {
			out.close();
		}
		// Closing flushes the object stream, so the bytes are taken only after close.
		return bytes.toByteArray();
	}

	public static Object deserializeObject(byte[] data) throws IOException, ClassNotFoundException {
		// The constructor reads the stream header, so data that is not a serialization stream
		// throws StreamCorruptedException, an IOException.
		final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
