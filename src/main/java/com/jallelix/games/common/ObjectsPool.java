package com.jallelix.games.common;

import java.util.ArrayList;

/**
 * Pool of reusable objects. It creates nothing itself: objects enter through release and leave
 * through acquire, the last released first. The plain pool holds any number of objects.
 */
public class ObjectsPool<T> {
	private final ArrayList<T> mAvailable;

	public ObjectsPool() {
		mAvailable = new ArrayList<T>();
	}

	/**
	 * @return an object released earlier, or null when the pool is empty
	 */
	public T acquire() {
		final int size = mAvailable.size();
		// Takes from the end, so the last released comes out first and nothing is shifted.
		return size > 0 ? mAvailable.remove(size - 1) : null;
	}

	/**
	 * Hands an object to the pool. Null is ignored.
	 *
	 * @return false when the object was not kept
	 */
	public boolean release(T object) {
		if (object == null) {
			return false;
		}
		// No duplicate check: an object released twice is held twice and can be acquired twice.
		mAvailable.add(object);
		return true;
	}

	public int getAvailableCount() {
		return mAvailable.size();
	}
}
