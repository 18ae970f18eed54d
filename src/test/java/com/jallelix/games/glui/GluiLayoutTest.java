/*
 * Lays out GL UI widgets whose children are fixed-size boxes. A label's text must stay
 * left-aligned under its icon even when only the label is laid out again. A screen that starts a
 * fade in from onAnimFinished, right as its fade out ends, must finish that fade at full opacity
 * with no animation running.
 */
package com.jallelix.games.glui;

import static org.junit.Assert.assertEquals;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

public class GluiLayoutTest {

	/** A box of fixed size at its position. */
	private static GameObject box(final float width, final float height) {
		return new GameObject(0, 0) {
			@Override
			public Rect2 getUpdatedCollitionRect() {
				// The rect follows the box's current position, so the layout's placement can be
				// read back from it.
				mBounds.setRect(mRealPosition.x, mRealPosition.y, width, height);
				return mBounds;
			}
		};
	}

	/** Fades in again as soon as a fade out ends. */
	private static class FadeScreen extends GLScreen {
		FadeScreen() {
		}

		FadeScreen(int maxGameObjects) {
			super(maxGameObjects);
		}

		@Override
		protected void onAnimFinished(int anim) {
			// The new animation starts from inside the callback for the old one, which is the
			// ordering the fade test depends on.
			if (anim == ANIM_FADE_OUT) {
				startAnim(ANIM_FADE_IN, 1f);
			}
		}

		@Override
		public void load(GL10 gl) {
		}

		@Override
		public void destroy(GL10 gl) {
		}
	}

	@Test
	public void aLabelUnderItsIconKeepsItsLeftAlignedPlaceWhenOnlyTheLabelIsInvalidated() {
		final GLLabel label = new GLLabel();
		final GameObject icon = box(100, 20);
		final GameObject text = box(40, 10);
		label.setIcon(icon);
		label.setLabel(text);
		label.setLabelOrientation(GLLabel.LABEL_ORIENTATION_ON_BOTTOM);
		label.setObjectsAlign(4);
		label.setPadding(5);
		label.setPos(10, 10);

		label.invalidate();
		// x stays on the label's left at 10, and y is 10 + icon height 20 + padding 5 = 35.
		assertEquals("left, under the icon", "10.0 35.0", text.mRealPosition.x + " " + text.mRealPosition.y);
		label.invalidateLabelOnly();
		assertEquals("10.0 35.0", text.mRealPosition.x + " " + text.mRealPosition.y);
	}

	@Test
	public void aFadeInStartedWhenAFadeOutEndsRunsToFullOpacity() {
		// Both constructors are run, so the case without and with a set number of game objects
		// behaves alike.
		for (FadeScreen screen : new FadeScreen[] { new FadeScreen(), new FadeScreen(2) }) {
			screen.startAnim(GLScreen.ANIM_FADE_OUT, 1f);
			for (int i = 0; i < 10; i++) {
				// Ten updates of 0.5 seconds give 5 seconds, longer than the one-second fade out
				// and the one-second fade in together.
				screen.update(0.5f, null);
			}
			assertEquals(1f, screen.getOpacity(), 0f);
			assertEquals(GLScreen.ANIM_NONE, screen.getCurrentAnim());
		}
	}
}
