package com.jallelix.games.input;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Turns the activity's touch events into the input system's pointers.
 */
public abstract class TouchFilter {

	public abstract void updateTouch(MotionEvent event);

	public boolean supportsMultitouch(Context context) {
		// False unless a subclass follows more than one pointer.
		return false;
	}
}
