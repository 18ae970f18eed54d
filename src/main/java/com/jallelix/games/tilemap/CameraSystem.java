package com.jallelix.games.tilemap;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

import java.util.Random;

/**
 * The camera of a level: its focus is the world point (y down) shown at the centre of the screen.
 * It follows a target's centre with a dead zone: the focus stays still while the target is within
 * the follow distance of it on an axis, and is dragged along once the target goes farther. A new
 * target is snapped to at the next update. The focus is kept where the view stays inside the level
 * of Env.mLevelSystem (centred on an axis where the level is smaller than the screen). update may
 * run more than once per frame: the shake is timed on the game clock, not on the deltas.
 */
public class CameraSystem extends BaseObject {
	/**
	 * Objects are checked against the view grown by this much on every side, since a drawing may
	 * reach beyond its object's collision rect.
	 */
	private static final float VISIBILITY_MARGIN = 64f;

	private final float mFollowDistanceX;
	private final float mFollowDistanceY;

	private GameObject mTarget;
	/**
	 * Set by setTarget and cleared by the first update that snaps to the target.
	 */
	private boolean mSnapToTarget;

	/** Where the camera is, before the shake. */
	private float mFollowX;
	private float mFollowY;

	/** What is shown: the followed point, shaken, kept inside the level. */
	private float mFocusX;
	private float mFocusY;

	private float mShakeEndTime;
	private float mShakeMagnitude;
	private final Random mShakeRandom = new Random();

	private final Rect2 mBounds = new Rect2();

	public CameraSystem(float followDistanceX, float followDistanceY) {
		mFollowDistanceX = followDistanceX;
		mFollowDistanceY = followDistanceY;
		updateBounds();
	}

	/**
	 * Follows the centre of the object from the next update on, jumping to it there. Null stops
	 * following and leaves the focus where it is.
	 */
	public void setTarget(GameObject target) {
		mTarget = target;
		mSnapToTarget = target != null;
	}

	@Override
	public void update(float timeDelta, BaseObject parent) {
		final GameObject target = mTarget;
		if (target != null) {
			final float targetX = target.getCenteredRealPosX();
			final float targetY = target.getCenteredRealPosY();
			if (mSnapToTarget) {
				// Snapping puts the target at the centre at once, without the dead zone.
				mFollowX = targetX;
				mFollowY = targetY;
				mSnapToTarget = false;
			} else {
				mFollowX = follow(mFollowX, targetX, mFollowDistanceX);
				mFollowY = follow(mFollowY, targetY, mFollowDistanceY);
			}
		}
		// Clamped even without a target, so the followed point stays inside a level that changed
		// size.
		mFollowX = clampX(mFollowX);
		mFollowY = clampY(mFollowY);

		float focusX = mFollowX;
		float focusY = mFollowY;
		if (mShakeMagnitude > 0f) {
			// Game time, so several updates in one frame do not shorten the shake. After it ends
			// the magnitude is zeroed and no more random numbers are drawn.
			if (now() < mShakeEndTime) {
				// nextFloat is in [0, 1), so each offset lies in [-magnitude, magnitude).
				focusX += (mShakeRandom.nextFloat() * 2f - 1f) * mShakeMagnitude;
				focusY += (mShakeRandom.nextFloat() * 2f - 1f) * mShakeMagnitude;
			} else {
				mShakeMagnitude = 0f;
			}
		}
		// Clamped again after the shake: at a level edge the shake is cut on that side, and the
		// view never leaves the level.
		mFocusX = clampX(focusX);
		mFocusY = clampY(focusY);
		// Bounds follow the shaken focus, which is what the screen shows.
		updateBounds();
	}

	/**
	 * Moves the focus by up to magnitude units on each axis, at random, every update for the given
	 * seconds of game time. A new shake replaces a running one.
	 */
	public void shake(float seconds, float magnitude) {
		mShakeEndTime = now() + seconds;
		mShakeMagnitude = magnitude;
	}

	private static float now() {
		// Without a time system the clock reads 0, so a shake lasts until the game time passes the
		// given seconds.
		return Env.timeSystem != null ? Env.timeSystem.getGameTime() : 0f;
	}

	private static float follow(float camera, float target, float distance) {
		// Example: camera 100, distance 32 and target 150 give 118, so the target sits exactly at
		// the dead zone's edge.
		if (target - camera > distance) {
			return target - distance;
		}
		if (camera - target > distance) {
			return target + distance;
		}
		return camera;
	}

	private static float clampX(float x) {
		final LevelSystem level = Env.mLevelSystem;
		// Example: a screen 800 wide on a level 2000 wide keeps x in [400, 1600]; a level 600 wide
		// gives 300.
		return level != null ? clamp(x, Env.scrWidth / 2f, level.getLevelWidth()) : x;
	}

	private static float clampY(float y) {
		final LevelSystem level = Env.mLevelSystem;
		return level != null ? clamp(y, Env.scrHeight / 2f, level.getLevelHeight()) : y;
	}

	/**
	 * Keeps a view centre at value, with a half view of halfView, inside [0, levelSize].
	 */
	private static float clamp(float value, float halfView, float levelSize) {
		if (levelSize <= halfView * 2f) {
			return levelSize / 2f;
		}
		if (value < halfView) {
			return halfView;
		}
		if (value > levelSize - halfView) {
			return levelSize - halfView;
		}
		return value;
	}

	private void updateBounds() {
		// Built from the current focus and screen size; in the constructor the focus is still 0,
		// 0.
		mBounds.setRect(mFocusX - Env.scrWidth / 2f, mFocusY - Env.scrHeight / 2f, Env.scrWidth, Env.scrHeight);
	}

	/**
	 * @return the x of the view's centre in the world
	 */
	public float getFocusPositionX() {
		return mFocusX;
	}

	/**
	 * @return the y of the view's centre in the world, y down
	 */
	public float getFocusPositionY() {
		return mFocusY;
	}

	/**
	 * @return the y of the view's centre measured up from the level's bottom (GL's direction)
	 */
	public float getFocusPositionYInverted() {
		final LevelSystem level = Env.mLevelSystem;
		// Example: level height 1000 and focus y 300 give 700.
		return (level != null ? level.getLevelHeight() : 0f) - mFocusY;
	}

	/**
	 * @return the world rect the screen shows; the same object, refreshed by every update
	 */
	public Rect2 getBounds() {
		return mBounds;
	}

	/**
	 * Whether the object's collision rect, or its position when the rect is empty, lies within the
	 * view grown by a margin.
	 */
	public boolean isObjectVisible(GameObject object) {
		final Rect2 view = mBounds;
		final float left = view.x - VISIBILITY_MARGIN;
		final float top = view.y - VISIBILITY_MARGIN;
		final float width = view.width + VISIBILITY_MARGIN * 2f;
		final float height = view.height + VISIBILITY_MARGIN * 2f;
		final Rect2 rect = object.getUpdatedCollitionRect();
		if (rect.isEmpty()) {
			// A drawable with no collision rect counts as visible when its position point is
			// inside the grown view.
			return Rect2.contains(left, top, width, height, object.mRealPosition.x, object.mRealPosition.y);
		}
		return rect.intersects(left, top, width, height);
	}
}
