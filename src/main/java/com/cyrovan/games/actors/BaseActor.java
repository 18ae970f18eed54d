/*
 * Shared base for the game's moving actors. It adds to GActor a collision rectangle shrunk by
 * per-side percentages, direction helpers, and resolution of overlaps with other objects.
 * getUpdatedCollitionRect builds the shrunk rectangle in one reused Rect2.
 * correctPositionFromObject and getLocationForObject both intersect it with the other object's
 * rectangle. An intersection at least as tall as it is wide counts as side-on contact, otherwise
 * as vertical contact.
 */
package com.cyrovan.games.actors;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.GameObject;

public class BaseActor extends GActor {
	protected static final int DIR_LEFT = 0;
	protected static final int DIR_RIGHT = 1;
	protected static final int DIR_UP = 2;
	protected static final int DIR_DOWN = 3;
	protected static final int DIR_NONE = -1;

	private enum InitialPositionState {
		IN_POSITION, NOT_IN_POSITION
	};

	private static final float GRAVITY = 200;

	private float mTouchGroundOffset;

	private InitialPositionState mInitialPosState = InitialPositionState.IN_POSITION;

	/**
	 * Scratch rectangle that each collision query overwrites with the intersection.
	 */
	private final Rect2 mCorrectionIntersect;

	/**
	 * getUpdatedCollitionRect returns this rectangle and overwrites it on every call, so a caller
	 * must copy it if it needs the value after another call.
	 */
	private final Rect2 mPresisionCollisionRect;

	private float mBoundsLeftOffsetPercent;
	private float mBoundsRightOffsetPercent;
	private float mBoundsTopOffsetPercent;
	private float mBoundsBottomOffsetPercent;

	protected BaseActor(GSprite sprite, int maxGamesObjects, float x, float y) {
		super(sprite, maxGamesObjects, x, y);

		enableSimplePhysic(true);

		mCorrectionIntersect = new Rect2(0, 0, 0, 0);

		mPresisionCollisionRect = new Rect2(0, 0, 0, 0);

		mBoundsLeftOffsetPercent = mBoundsRightOffsetPercent = mBoundsTopOffsetPercent = mBoundsBottomOffsetPercent = 0;
	}

	public BaseActor(GSprite sprite, float x, float y) {
		this(sprite, 1, x, y);
	}

	@Override
	public void reset() {
		super.reset();
		// Only the percentage offsets are cleared; the touch-ground offset and the position state
		// survive a reset.
		mBoundsLeftOffsetPercent = mBoundsRightOffsetPercent = mBoundsTopOffsetPercent = mBoundsBottomOffsetPercent = 0;
	}

	/**
	 * We set up all the offsets at the same time
	 */
	public void setBoundsOffsetInPercent(float left, float right, float top, float bottom) {
		this.mBoundsLeftOffsetPercent = left;
		this.mBoundsRightOffsetPercent = right;
		this.mBoundsTopOffsetPercent = top;
		this.mBoundsBottomOffsetPercent = bottom;
	}

	@Override
	public Rect2 getUpdatedCollitionRect() {
		super.getUpdatedCollitionRect();

		mPresisionCollisionRect.setRect(this.mBounds);

		// Example: bounds x=0, width 100, with left 0.1 and right 0.2 give x=10 and width 70. The
		// touch-ground offset is taken from the height only, which raises the bottom edge without
		// moving the top.
		mPresisionCollisionRect.x += this.mBounds.width * this.mBoundsLeftOffsetPercent;
		mPresisionCollisionRect.y += this.mBounds.height * this.mBoundsTopOffsetPercent;

		mPresisionCollisionRect.width -= this.mBounds.width * (this.mBoundsLeftOffsetPercent + this.mBoundsRightOffsetPercent);
		mPresisionCollisionRect.height -= this.mBounds.height * (this.mBoundsTopOffsetPercent + this.mBoundsBottomOffsetPercent) + this.mTouchGroundOffset;

		return mPresisionCollisionRect;
	}

	public boolean isLookingToRight() {
		return mFacingDirection.x > 0;
	}

	public boolean isLookingToDown() {
		return mFacingDirection.y > 0;
	}

	protected int getCurDirX() {
		return mVelocity.x > 0 ? DIR_RIGHT : mVelocity.x < 0 ? DIR_LEFT : DIR_NONE;
	}

	protected int getCurDirY() {
		return mVelocity.y > 0 ? DIR_UP : mVelocity.y < 0 ? DIR_DOWN : DIR_NONE;
	}

	protected void switchDirX() {
		mVelocity.x *= -1;
		mFacingDirection.x *= -1;
	}

	protected void switchDirY() {
		mVelocity.y *= -1;
		mFacingDirection.y *= -1;
	}

	public void correctPositionFromObject(GameObject obj) {
		correctPositionFromObject(obj, true, true);
	}

	public void correctPositionFromObject(GameObject obj, boolean horizontalCorrection, boolean verticalCorrection) {
		Rect2 myRect = getUpdatedCollitionRect();
		// deltaX and deltaY map the collision rectangle back to the actor position, because
		// setPosX and setPosY take the position, not the rectangle edge.
		float deltaX = mRealPosition.x - myRect.x;
		float deltaY = mRealPosition.y - myRect.y;

		Rect2 objRect = obj.getUpdatedCollitionRect();

		Rect2.intersect(myRect, objRect, mCorrectionIntersect);

		// An overlap at least as tall as it is wide is resolved sideways, otherwise vertically.
		// For example, a 5-wide, 20-tall overlap pushes horizontally.
		boolean isLateralCollition = mCorrectionIntersect.height >= mCorrectionIntersect.width;

		if (isLateralCollition && horizontalCorrection) {
			if (mVelocity.x >= 0 && myRect.x <= objRect.x) {
				// Puts this rectangle's right edge one unit past objRect.x, keeping one unit of
				// overlap. The velocity test picks the side the actor is approaching from; if
				// neither branch matches, the position is left as it is.
				setPosX(objRect.x - myRect.width + deltaX + 1.0f);
			} else if (mVelocity.x <= 0 && myRect.x > objRect.x) {
				setPosX(objRect.x + objRect.width + deltaX - 1.0f);
			}
		} else if (!isLateralCollition && verticalCorrection) {
			if (mVelocity.y >= 0 && myRect.y <= objRect.y) {
				setPosY(objRect.y - myRect.height + deltaY + 1.0f);
			} else if (mVelocity.y <= 0 && myRect.y > objRect.y) {
				setPosY(objRect.y + objRect.height + deltaY - 1.0f);
			}
		}
	}

	public int getLocationForObject(GameObject obj) {
		Rect2 myRect = getUpdatedCollitionRect();
		Rect2 objRect = obj.getUpdatedCollitionRect();

		Rect2.intersect(myRect, objRect, mCorrectionIntersect);

		boolean isLateralCollition = mCorrectionIntersect.height >= mCorrectionIntersect.width;

		int location;
		if (isLateralCollition) {
			// Returns the side the object lies on. DIR_RIGHT or DIR_DOWN is returned when this
			// actor's centre is at or before the object's, so ties go right or down.
			location = getCenteredRealPosX() <= obj.getCenteredRealPosX() ? DIR_RIGHT : DIR_LEFT;
		} else {
			location = getCenteredRealPosY() <= obj.getCenteredRealPosY() ? DIR_DOWN : DIR_UP;
		}

		return location;
	}

	protected void enableGravity(boolean enabled) {
		if (enabled) {
			this.mAcceleration.y = GRAVITY;
		} else {
			this.mAcceleration.y = 0.0f;
			// Zeroing the velocity as well stops a fall at once instead of keeping the speed
			// already gained.
			this.mVelocity.y = 0.0f;
		}
	}

	protected final void setTouchGroundOffset(float offset) {
		this.mTouchGroundOffset = offset;
	}

	public boolean inPosition() {
		return this.mInitialPosState == InitialPositionState.IN_POSITION;
	}

	public void setInPosition(boolean inPosition) {
		this.mInitialPosState = inPosition ? InitialPositionState.IN_POSITION : InitialPositionState.NOT_IN_POSITION;
	}
}
