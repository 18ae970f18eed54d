/*
 * Gives each registered int action a cooldown measured in game time. onStartAction stamps the
 * start, and isActionDelayed reports true until delayTime has passed; actions never registered are
 * never delayed.
 */
package com.jallelix.games.common;

import android.util.SparseArray;

public class DelayController {
	private final SparseArray<Delay> map = new SparseArray<Delay>();

	public void register(int action, float delayTime) {
		map.append(action, new Delay(delayTime));
	}

	public boolean isActionDelayed(int action) {
		final Delay delay = map.get(action);

		return (delay != null && !delay.delayOver());
	}

	public void onStartAction(int action) {
		final Delay delay = map.get(action);

		if (delay != null) {
			map.get(action).start();
		}
	}

	private final static class Delay {
		private final float delayTime;
		private float mStartTime;

		private Delay(float delayTime) {
			this.delayTime = delayTime;
		}
		
		public void start() {
			mStartTime = Env.timeSystem.getGameTime();
		}

		public boolean delayOver() {
			// Until start is first called mStartTime is 0, so a fresh action stays delayed until
			// game time reaches delayTime.
			return mStartTime + delayTime <= Env.timeSystem.getGameTime();
		}
	}
}
