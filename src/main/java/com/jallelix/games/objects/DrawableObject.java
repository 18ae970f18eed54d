package com.jallelix.games.objects;

import com.jallelix.games.opengl.RenderSystem;

import javax.microedition.khronos.opengles.GL10;

/**
 * What the render thread draws for a game object. The game thread calls update(owner), which
 * copies everything draw needs into this object's own fields, and then schedules it with the
 * RenderSystem; the GL thread later calls draw, which must read only those fields, never the
 * owner.
 * <p>
 * mX, mY are the position in game units, y down. When mCameraRelative is set they are world
 * coordinates and the renderer shifts them by the camera; otherwise they are screen
 * coordinates. The renderer draws queued objects in ascending mPriority.
 */
public abstract class DrawableObject {
	/**
	 * Draws above everything else.
	 */
	public static final int MAX_PRIORITY = Integer.MAX_VALUE;

	/**
	 * While draw runs, the renderer holds GL coordinates here (y up, camera applied) and puts the
	 * game values back afterwards.
	 */
	public float mX;
	public float mY;
	/**
	 * Only the order matters; MAX_PRIORITY sorts after every other value.
	 */
	public int mPriority;
	/**
	 * False by default: backgrounds, masks and other screen-space drawables never set it.
	 */
	public boolean mCameraRelative;

	/**
	 * Game thread: copies the owner's state into this drawable.
	 */
	public abstract void update(GameObject owner);

	/**
	 * GL thread: draws from this drawable's own fields.
	 */
	public abstract void draw(GL10 gl, float scaleX, float scaleY);

	/**
	 * Whether this drawable wants to be drawn this frame; true unless overridden.
	 */
	protected boolean isVisible(RenderSystem renderSystem) {
		return true;
	}

	/**
	 * Whether the drawable schedules its own parts instead of being drawn as one; false unless
	 * overridden.
	 */
	protected boolean isSelfPaint() {
		return false;
	}
}
