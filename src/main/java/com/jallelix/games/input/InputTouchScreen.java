package com.jallelix.games.input;

import com.jallelix.games.collitions.Rect2;

/**
 * The pointers of the touch screen, one persistent {@link InputXY} per pointer id, so that a
 * caller can keep the pointer it found and poll it until it is released.
 */
public class InputTouchScreen {

	/** Pointer ids from 0 up to this number less one are followed; others are ignored */
	private static final int MAX_TOUCH_POINTS = 10;

	private final InputXY[] mPointers;

	public InputTouchScreen() {
		// Every pointer exists from the start and is only ever reset, so a reference a caller
		// keeps stays valid.
		mPointers = new InputXY[MAX_TOUCH_POINTS];
		for (int i = 0; i < MAX_TOUCH_POINTS; i++) {
			mPointers[i] = new InputXY();
		}
	}

	/**
	 * Takes the same lock as the search, so a search never sees a pointer halfway through a press.
	 */
	synchronized void press(int id, float time, float x, float y) {
		if (id >= 0 && id < MAX_TOUCH_POINTS) {
			mPointers[id].press(time, x, y);
		}
	}

	synchronized void release(int id, float x, float y) {
		if (id >= 0 && id < MAX_TOUCH_POINTS) {
			mPointers[id].release(x, y);
		}
	}

	/**
	 * Returns the pressed pointer inside the region (edges included), or null.
	 */
	public InputXY findPointerPressedInRegion(Rect2 region) {
		// The lock is taken by the method called.
		return findPointerPressedInRegion(region.x, region.y, region.width, region.height);
	}

	/**
	 * Returns the pressed pointer inside the region (edges included), or null. With more than
	 * one, the lowest pointer id wins.
	 */
	public synchronized InputXY findPointerPressedInRegion(float x, float y, float width, float height) {
		for (int i = 0; i < MAX_TOUCH_POINTS; i++) {
			final InputXY pointer = mPointers[i];
			if (pointer.getPressed() && Rect2.contains(x, y, width, height, pointer.getX(), pointer.getY())) {
				// The pointer itself is returned, not a copy; the UI thread keeps changing it
				// after the lock is left.
				return pointer;
			}
		}
		return null;
	}

	/**
	 * Releases every pointer and forgets its position and time.
	 */
	public synchronized void resetAll() {
		for (int i = 0; i < MAX_TOUCH_POINTS; i++) {
			mPointers[i].reset();
		}
	}
}
