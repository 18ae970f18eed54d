package com.jallelix.games.common;

/**
 * Pool with a fixed capacity: releasing into a full pool drops the object, so the pool never holds
 * more than its capacity and never grows while the game runs.
 */
public class StaticObjectsPool<T> extends ObjectsPool<T> {
	private final int mCapacity;

	public StaticObjectsPool(int capacity) {
		super();
		mCapacity = capacity;
	}

	@Override
	public boolean release(T object) {
		// Checked before the null test, so a full pool also answers false for null. A capacity of
		// 0 or less keeps nothing.
		if (getAvailableCount() >= mCapacity) {
			return false;
		}
		return super.release(object);
	}
}
