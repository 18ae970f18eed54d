/*
 * Feeds the input system a single pointer, id 0, from each touch event: up or cancel releases it,
 * and any other action presses it at the scaled position.
 */
package com.jallelix.games.input;

import android.view.MotionEvent;

import com.jallelix.games.common.Env;

/**
 * One pointer (id 0): the event's position scaled into game units.
 */
public class SingleTouchFilter extends TouchFilter {

	@Override
	public void updateTouch(MotionEvent event) {
		final float x = event.getX() * Env.scaledXRadio;
		final float y = event.getY() * Env.scaledYRadio;

		final int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			Env.mInputSystem.touchUp(0, x, y);
		} else {
			// Down and move both land here, so the pointer's position and press time follow the
			// finger.
			Env.mInputSystem.touchDown(0, x, y);
		}
	}
}
