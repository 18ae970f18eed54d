package com.jallelix.games.common;

/**
 * Array of a fixed capacity that never allocates after construction. Elements sit packed at the
 * start of the backing array, in insertion order; removal shifts the later ones down so the order
 * is kept. Adding to a full array is ignored and reported by the return value.
 */
public class FixedSizeArray<T> {
	private final Object[] mContents;
	private int mCount;

	public FixedSizeArray(int capacity) {
		mContents = new Object[capacity];
		mCount = 0;
	}

	/**
	 * @return false when the array is full and the object was not added
	 */
	public boolean add(T object) {
		// When full, nothing changes and false tells the caller.
		if (mCount >= mContents.length) {
			return false;
		}
		mContents[mCount] = object;
		mCount++;
		return true;
	}

	/**
	 * Removes the element at index, moving the later elements down one place.
	 *
	 * @throws IndexOutOfBoundsException when index is not that of an element
	 */
	public void remove(int index) {
		final int last = mCount - 1;
		if (index < 0 || index > last) {
			throw new IndexOutOfBoundsException("FixedSizeArray.remove: " + index + " of " + mCount);
		}
		// Example: count 5, remove(1) copies elements 2 to 4 into slots 1 to 3, clears slot 4 and
		// leaves count 4. Removing the last element copies nothing.
		System.arraycopy(mContents, index + 1, mContents, index, last - index);
		// The freed slot is cleared so the array does not keep the object alive.
		mContents[last] = null;
		mCount = last;
	}

	public void clear() {
		// Only used slots hold references, so only they need clearing.
		for (int i = 0; i < mCount; i++) {
			mContents[i] = null;
		}
		mCount = 0;
	}

	/**
	 * Plain array access: an index past the count but inside the capacity gives null, one past the
	 * capacity throws ArrayIndexOutOfBoundsException.
	 */
	@SuppressWarnings("unchecked")
	public T get(int index) {
		return (T) mContents[index];
	}

	/**
	 * The live backing array: only the first getCount() entries are elements, and it changes with
	 * every add and remove.
	 */
	public Object[] getArray() {
		return mContents;
	}

	public int getCount() {
		return mCount;
	}
}
