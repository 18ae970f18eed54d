package com.jallelix.games.common;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Key-value store that can be written to and read from a file in the app's private files
 * (Env.mAplicationContext). Typed getters return the default when the key is missing or holds a
 * value of another type. Everything put in must be Serializable for writeInFile to succeed.
 */
public class GBundle implements Serializable {

	/**
	 * Keep this fixed: a changed id makes files already written fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4410985730146263307L;

	/**
	 * Serialized with the bundle. A second put to a key replaces its value.
	 */
	private final HashMap<String, Object> mValues = new HashMap<String, Object>();

	public void putObject(String key, Object value) {
		mValues.put(key, value);
	}

	/**
	 * @return the value, or null when the key is missing
	 */
	public Object getObject(String key) {
		return mValues.get(key);
	}

	public void putString(String key, String value) {
		mValues.put(key, value);
	}

	public String getString(String key, String defaultValue) {
		final Object value = mValues.get(key);
		// A null value, or one of another type, gives the default.
		return value instanceof String ? (String) value : defaultValue;
	}

	public void putBoolean(String key, boolean value) {
		mValues.put(key, value);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		final Object value = mValues.get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	public void putInt(String key, int value) {
		mValues.put(key, value);
	}

	public int getInt(String key, int defaultValue) {
		final Object value = mValues.get(key);
		// Types must match between put and get. A value stored with putLong is a Long, so getInt
		// gives the default for it.
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	public void putLong(String key, long value) {
		mValues.put(key, value);
	}

	public long getLong(String key, long defaultValue) {
		final Object value = mValues.get(key);
		return value instanceof Long ? (Long) value : defaultValue;
	}

	public void clear() {
		mValues.clear();
	}

	/**
	 * Replaces the named file in the app's private files with this bundle.
	 */
	public void writeInFile(String filename) throws IOException {
		// MODE_PRIVATE replaces the file's contents rather than appending to them.
		final FileOutputStream file = Env.mAplicationContext.openFileOutput(filename, Context.MODE_PRIVATE);
		final ObjectOutputStream out = new ObjectOutputStream(file);
		try {
			// A value that is not Serializable throws NotSerializableException here.
			out.writeObject(this);
		} finally {
			// Closing the object stream also closes the file.
			out.close();
		}
	}

	/**
	 * Reads a bundle written by writeInFile. A missing, short or foreign file throws IOException
	 * (FileNotFoundException, EOFException, InvalidObjectException...).
	 */
	public static GBundle loadFromFile(String filename) throws IOException, ClassNotFoundException {
		final FileInputStream file = Env.mAplicationContext.openFileInput(filename);
		final ObjectInputStream in;
		// The constructor reads the stream header, so an empty or foreign file fails here. The
		// file is closed by hand because no object stream exists yet.
		try {
			in = new ObjectInputStream(file);
		} catch (IOException e) {
			file.close();
			throw e;
		}
		try {
			final Object read = in.readObject();
			// An object of another class is reported as an IOException, so callers handle one kind
			// of failure.
			if (!(read instanceof GBundle)) {
				throw new InvalidObjectException("GBundle.loadFromFile: " + filename + " holds no GBundle");
			}
			return (GBundle) read;
		} finally {
			in.close();
		}
	}

	@Override
	public String toString() {
		return mValues.toString();
	}
}
