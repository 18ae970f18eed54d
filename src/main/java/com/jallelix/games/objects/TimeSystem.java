package com.jallelix.games.objects;

/**
 * Game clock: the game thread's world update feeds it each frame's delta, and the game reads the
 * time since the last reset from here (touch times, delays, animations).
 */
public class TimeSystem extends BaseObject {
	private float mGameTime;
	private float mFrameDelta;

	public TimeSystem() {
		// Both fields are 0 from construction on.
		reset();
	}

	@Override
	public void reset() {
		mGameTime = 0f;
		mFrameDelta = 0f;
	}

	@Override
	public void update(float timeDelta, BaseObject parent) {
		// The delta is taken as given: a negative one moves game time back.
		mFrameDelta = timeDelta;
		mGameTime += timeDelta;
	}

	/**
	 * @return the delta of the last update, in seconds
	 */
	public float getFrameDelta() {
		return mFrameDelta;
	}

	/**
	 * @return seconds accumulated since the last reset
	 */
	public float getGameTime() {
		return mGameTime;
	}
}
