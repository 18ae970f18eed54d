package com.jallelix.games.input;

/**
 * A button state the game reads: pressed or not, when, and how strongly.
 */
public class InputButton {

	private boolean mPressed;
	private float mLastPressedTime;
	private float mMagnitude;

	public void press(float time, float magnitude) {
		mPressed = true;
		// The time and magnitude stay after release; only getMagnitude hides the magnitude.
		mLastPressedTime = time;
		mMagnitude = magnitude;
	}

	public void release() {
		mPressed = false;
	}

	public boolean getPressed() {
		return mPressed;
	}

	public float getLastPressedTime() {
		return mLastPressedTime;
	}

	/**
	 * The magnitude of the press, 0 while released.
	 */
	public float getMagnitude() {
		// The magnitude of the last press is kept, so a new press without a magnitude would still
		// need one passed.
		return mPressed ? mMagnitude : 0.0f;
	}

	public void reset() {
		mPressed = false;
		mLastPressedTime = 0.0f;
		mMagnitude = 0.0f;
	}
}
