/*
 * Feeds MultiTouchFilter built MotionEvents for a first down, a second-finger pointer down and a
 * move of both fingers. It then checks that the second finger's pointer in Env's input system
 * follows the move.
 */
package com.jallelix.games.input;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.jallelix.games.common.Env;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchFilterTest {

	@After
	public void tearDown() {
		Env.mInputSystem = null;
	}

	private static MotionEvent event(int action, float... xy) {
		final int count = xy.length / 2;
		final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their indices, so index 1 is always the second finger.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The event carries no meta state or buttons, unit precision, device 0, no edge flags,
		// source 0 and flags 0.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void aMoveOfTheSecondFingerMovesItsPointer() {
		Env.mInputSystem = new InputSystem();
		// With both scale ratios at 1 the expected pointer coordinates equal the event's.
		Env.scaledXRadio = 1;
		Env.scaledYRadio = 1;
		final MultiTouchFilter filter = new MultiTouchFilter();
		filter.updateTouch(event(MotionEvent.ACTION_DOWN, 10, 10));
		// The pointer index shifted into the action marks index 1 as the finger going down.
		filter.updateTouch(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10,
				200, 150));
		filter.updateTouch(event(MotionEvent.ACTION_MOVE, 10, 10, 300, 200));

		// The region spans x 250 to 350 and y 180 to 220, so it holds (300, 200) but not the first
		// finger at (10, 10).
		final InputXY second = Env.mInputSystem.getTouchScreen().findPointerPressedInRegion(250, 180, 100, 40);
		assertEquals("300.0 200.0", second.getX() + " " + second.getY());
	}
}
