/*
 * Checks that the touch screen finds the pressed pointer inside a region at its latest position.
 * The pointer it returns is live, so it shows the later release, and the region is found empty
 * after the lift.
 */
package com.jallelix.games.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.jallelix.games.collitions.Rect2;

import org.junit.Test;

public class InputTouchScreenTest {

	@Test
	public void findsTheLivePressedPointerInTheRegionUntilItIsLifted() {
		final InputSystem input = new InputSystem();
		final Rect2 region = new Rect2(200f, 100f, 40f, 40f);
		// Pointer 0 lies outside the region, so only pointer 1 can match.
		input.touchDown(0, 50f, 50f);
		input.touchDown(1, 210f, 110f);
		// A second down on the same id moves that pointer, so it is found at (230, 120) and not at
		// its first point.
		input.touchDown(1, 230f, 120f);

		final InputXY pointer = input.getTouchScreen().findPointerPressedInRegion(region);
		assertEquals(230f, pointer.getX(), 0f);
		assertEquals(120f, pointer.getY(), 0f);

		input.touchUp(1, 230f, 120f);
		// The kept pointer is the live one: it shows the release to whoever polls it.
		assertFalse(pointer.getPressed());
		assertNull(input.getTouchScreen().findPointerPressedInRegion(region));
	}
}
