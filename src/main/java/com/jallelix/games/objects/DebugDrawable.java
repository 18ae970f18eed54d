/*
 * Outlines the owner's collision rect in a fixed colour, one draw priority above the owner. For
 * camera-relative owners, the rect is shifted from world space so that the camera focus sits at
 * the screen centre.
 */
package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.PrimitiveDrawer;
import com.jallelix.games.tilemap.CameraSystem;

import javax.microedition.khronos.opengles.GL10;

public class DebugDrawable extends DrawableObject {

	private Rect2 mDebugRect = null;

	private PrimitiveDrawer mPrimitiveDrawer = null;

	private final int debugColor;

	public DebugDrawable(int color) {
		debugColor = color;
		mDebugRect = new Rect2(0, 0, 0, 0);
		mPrimitiveDrawer = new PrimitiveDrawer();
	}

	public void setRect(Rect2 rect) {
		mDebugRect.setRect(rect);
	}

	@Override
	public void update(GameObject owner) {
		mCameraRelative = owner.mCameraRelative;
		mPriority = owner.mDrawPriority + 1;

		// The rect is re-copied on each update, so the in-place shift made in draw does not build
		// up, as long as update runs before each draw.
		mDebugRect.setRect(owner.getUpdatedCollitionRect());
	}

	@Override
	public void draw(GL10 gl, float scaleX, float scaleY) {

		CameraSystem cm = Env.mCameraSystem;
		if (cm != null && mCameraRelative) {
			// For example, x 500 with focus 600 on an 800-wide screen gives 500 - 600 + 400 = 300.
			mDebugRect.x = mDebugRect.x - cm.getFocusPositionX() + Env.scrWidth / 2.0f;
			mDebugRect.y = mDebugRect.y - cm.getFocusPositionY() + Env.scrHeight / 2.0f;
		}

		mPrimitiveDrawer.drawNativeRect(gl, mDebugRect, debugColor, 1f);
	}

}
