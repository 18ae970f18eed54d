/*
 * Drives a HorizontalScroller of three 100 x 100 pages on a 533 x 320 screen through Env's input
 * system. Its bounds must include the top object and padding. After a page turn made with the
 * finger held down, a drag must be measured from where the finger has been since the turn, not
 * from before it. Env's screen size and input are static and reset after each test.
 */
package com.jallelix.games.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallelix.games.common.Env;
import com.jallelix.games.input.InputSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HorizontalScrollerTest {

	private static final float FRAME = 1 / 60f;
	private static final float EPS = 0.001f;

	private HorizontalScroller mScroller;

	private static GameObject box(float width, float height) {
		GameObject box = new GameObject(0, 0);
		box.setCollitionRect(width, height);
		return box;
	}

	@Before
	public void setUp() {
		Env.scrWidth = 533;
		Env.scrHeight = 320;
		Env.mInputSystem = new InputSystem();
		// three 100 x 100 pages: the first one is centred at (216.5, 110)
		mScroller = new HorizontalScroller(3, 0.3f);
		for (int i = 0; i < 3; i++) {
			mScroller.add(box(100, 100));
		}
	}

	@After
	public void tearDown() {
		Env.mInputSystem = null;
		Env.scrWidth = 0;
		Env.scrHeight = 0;
	}

	@Test
	public void theBoundsReachUpOverTheTopObject() {
		mScroller.setTopObject(box(100, 40));
		mScroller.setTopBottomObjectsPadding(10);
		mScroller.invalidate();

		// The top object of height 40 and the padding of 10 sit above the page top at 110, so y =
		// 110 - 10 - 40 = 60 and height = 40 + 10 + 100 = 150.
		assertEquals(60f, mScroller.getUpdatedCollitionRect().y, EPS);
		assertEquals(150f, mScroller.getUpdatedCollitionRect().height, EPS);
	}

	private void touchAndUpdate(float x) {
		Env.mInputSystem.touchDown(0, x, 150);
		mScroller.update(FRAME, null);
	}

	@Test
	public void aDragAfterAPageTurnStartsFromTheNewPage() {
		mScroller.invalidate();
		// The first touch, at x 250, starts the drag.
		touchAndUpdate(250);
		// nextPage answers true once the turn has started.
		assertTrue(mScroller.nextPage());
		// the finger stays down while the page turns
		for (int i = 0; i < 40; i++) {
			mScroller.update(FRAME, null);
		}
		assertEquals(1, mScroller.getCurrentPage());
		// One page is one screen width, so page 1 sits at -533.
		assertEquals(-533f, mScroller.mRealPosition.x, EPS);

		touchAndUpdate(240);
		touchAndUpdate(230);
		touchAndUpdate(220);

		// 30 to the left of the second page, where the finger has been since the turn
		assertEquals(-563f, mScroller.mRealPosition.x, EPS);
	}
}
