package com.jallelix.games.input;

import com.jallelix.games.common.Env;
import com.jallelix.games.objects.TimeSystem;

/**
 * Input from the UI thread for the game thread. Touch positions arrive already in game units, y
 * down (the touch filters scale them).
 */
public class InputSystem {

	private final InputTouchScreen mTouchScreen = new InputTouchScreen();

	public InputSystem() {
	}

	/**
	 * A pointer went down or moved.
	 */
	public void touchDown(int id, float x, float y) {
		// A move also counts as a press, so the pointer's time follows its last move.
		mTouchScreen.press(id, gameTime(), x, y);
	}

	public void touchUp(int id, float x, float y) {
		// Ids outside what the touch screen follows are dropped there.
		mTouchScreen.release(id, x, y);
	}

	public InputTouchScreen getTouchScreen() {
		return mTouchScreen;
	}

	/**
	 * Trackball movement. The game reads no trackball, so it is not kept.
	 */
	public void roll(float x, float y) {
	}

	/**
	 * Orientation sensor values. The game reads no orientation, so they are not kept.
	 */
	public void setOrientation(float vertical, float horizontal, float direction) {
	}

	/**
	 * Key presses. The game reads no keys (the d-pad is on the touch screen), so they are not kept.
	 */
	public void keyDown(int keyCode) {
	}

	public void keyUp(int keyCode) {
	}

	private static float gameTime() {
		final TimeSystem time = Env.timeSystem;
		// Events that come before the time system exists are stamped 0.
		return time != null ? time.getGameTime() : 0.0f;
	}
}
