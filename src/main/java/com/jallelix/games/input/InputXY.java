package com.jallelix.games.input;

/**
 * One pointer of the touch screen, in game units, y down. The UI thread writes it and the game
 * thread reads it, so its fields are volatile.
 */
public class InputXY {

	private volatile boolean mPressed;
	private volatile float mX;
	private volatile float mY;
	private volatile float mLastPressedTime;

	public InputXY() {
	}

	/**
	 * A press or a move: the pointer is down at (x, y) at the given game time.
	 */
	void press(float time, float x, float y) {
		// mPressed is written last, so a reader that sees it true then reads at least this press's
		// position and time.
		mX = x;
		mY = y;
		mLastPressedTime = time;
		mPressed = true;
	}

	/**
	 * The pointer is lifted at (x, y).
	 */
	void release(float x, float y) {
		// The last press time is kept.
		mX = x;
		mY = y;
		mPressed = false;
	}

	void reset() {
		mPressed = false;
		mX = 0.0f;
		mY = 0.0f;
		mLastPressedTime = 0.0f;
	}

	public boolean getPressed() {
		return mPressed;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	/**
	 * Game time of the last press or move, in seconds.
	 */
	public float getLastPressedTime() {
		return mLastPressedTime;
	}

	/**
	 * Sets the position.
	 */
	public void setPosition(float x, float y) {
		// Leaves pressed state and time as they are.
		mX = x;
		mY = y;
	}
}
