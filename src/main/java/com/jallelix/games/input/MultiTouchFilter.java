/*
 * Turns Android touch events into touchDown and touchUp calls on Env.mInputSystem, with each
 * coordinate multiplied by the Env scaled ratios. It also answers whether the device reports the
 * multitouch screen feature and caches that answer after the first query.
 */
package com.jallelix.games.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

import com.jallelix.games.common.Env;

@SuppressLint("NewApi")
public class MultiTouchFilter extends SingleTouchFilter {

	private boolean mCheckedForMultitouch = false;

	private boolean mSupportsMultitouch = false;

	@Override
	public void updateTouch(MotionEvent event) {
		float scaldedXRadio = Env.scaledXRadio;
		float scaldedYRadio = Env.scaledYRadio;

		// getActionIndex only identifies the pointer behind POINTER_DOWN/POINTER_UP; for MOVE it
		// is 0, so a move reports every pointer below.
		final int pointerIndex = event.getActionIndex();
		final int action = event.getAction();
		// ACTION_MASK strips the pointer index bits that getAction packs into POINTER_DOWN and
		// POINTER_UP, so those actions match the plain constants.
		final int actionCode = action & MotionEvent.ACTION_MASK;

		// The pointer id stays the same for a finger while it is down, but its index can shift
		// when other pointers lift, so the input system is keyed by id.
		final int id = event.getPointerId(pointerIndex);

		// For example, a raw x of 540 with a ratio of 0.5 is reported as 270.
		final float x = event.getX(pointerIndex) * scaldedXRadio;
		final float y = event.getY(pointerIndex) * scaldedYRadio;

		// Released or cancelled pointers go up, every other action keeps the pointer down
		if (actionCode == MotionEvent.ACTION_POINTER_UP || actionCode == MotionEvent.ACTION_UP
				|| actionCode == MotionEvent.ACTION_CANCEL) {
			Env.mInputSystem.touchUp(id, x, y);
		} else if (actionCode == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				Env.mInputSystem.touchDown(event.getPointerId(i), event.getX(i) * scaldedXRadio,
						event.getY(i) * scaldedYRadio);
			}
		} else {
			Env.mInputSystem.touchDown(id, x, y);
		}
	}

	@Override
	public boolean supportsMultitouch(Context context) {
		// The package manager is queried only on the first call, and later calls return the cached
		// answer whatever context they are given.
		if (!mCheckedForMultitouch) {
			mSupportsMultitouch = context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
			mCheckedForMultitouch = true;
		}

		return mSupportsMultitouch;
	}

}
