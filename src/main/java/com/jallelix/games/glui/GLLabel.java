/*
 * Composite of an icon and a label object, laid out side by side or stacked, with optional padding
 * and cross-axis alignment. invalidate first measures both at the origin to size the bounds, then
 * places the leading object at the real position (the label for TO_LEFT and ON_TOP, the icon for
 * the other two), centres it across the axis within those bounds and puts the other object beside
 * or below it. setIcon and setLabel must both be called before invalidate, update or setOpacity,
 * since these dereference both.
 */
package com.jallelix.games.glui;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

public class GLLabel extends GameObject
{
	private static final String TAG= "GLLabel";
	private static final boolean DEBUG_RECT= false;
	protected GameObject mIcon;
	protected GameObject mLabel;
	private float mPadding;
	public static final int LABEL_ORIENTATION_TO_LEFT= 1;
	public static final int LABEL_ORIENTATION_TO_RIGHT= 2;
	public static final int LABEL_ORIENTATION_ON_TOP= 3;
	public static final int LABEL_ORIENTATION_ON_BOTTOM= 4;

	private int mLabelOrientation= LABEL_ORIENTATION_TO_RIGHT;
	private int mObjectsAlign= 0;
	
	public GLLabel()
	{
		super(0, 0.0f, 0.0f);
		setSelfPaint(true);
	}
	
	/**
	 * Raises the icon's priority to at least this object's, never lowers it.
	 */
	public void setIcon(GameObject icon)
	{
		mIcon= icon;
		if (mIcon.getDrawPriority()<mDrawPriority)
			mIcon.setDrawPriority(mDrawPriority);
	}
	
	public void setLabel(GameObject label)
	{
		mLabel= label;
		if (mLabel.getDrawPriority()<mDrawPriority)
			mLabel.setDrawPriority(mDrawPriority);
	}
	
	/**
	 * Applies the same floor to children that are already set; either may still be null here.
	 */
	public void setDrawPriority(int priority)
	{
		super.setDrawPriority(priority);
		if (mIcon!=null)
			if (mIcon.getDrawPriority()<mDrawPriority)
				mIcon.setDrawPriority(mDrawPriority);
		if (mLabel!=null)
			if (mLabel.getDrawPriority()<mDrawPriority)
				mLabel.setDrawPriority(mDrawPriority);
	}
	
	public void setLabelOrientation(int orientation)
	{
		mLabelOrientation= orientation;
	}
	
	public void setObjectsAlign(int align)
	{
		mObjectsAlign= align;	
	}
	
	public void setPadding(float padding)
	{
		mPadding= padding;
	}
	
    public void setOpacity(float newAlpha)
    {
    	super.setOpacity(newAlpha);
    	mLabel.setOpacity(newAlpha);
    	mIcon.setOpacity(newAlpha);
    }	
	
    /**
     * The child references are cleared, so setIcon and setLabel must run again before the next
     * use; mObjectsAlign is not reset and carries over.
     */
    public void reset()
    {
    	super.reset();
    	setSelfPaint(true);
    	mLabel= null;
    	mIcon= null;
    	mPadding= 0.0f;
    	mLabelOrientation= LABEL_ORIENTATION_TO_RIGHT;
    }
    
	@Deprecated    
	public void setScale(float scaleX, float scaleY)
	{
		super.setScale(scaleX, scaleY);
	}
	
	@Deprecated
	public void setScale(float scale)
	{
		super.setScale(scale);
	}
	
	/**
	 * Maps the cross-axis align to a placement for the second object: to the right for the
	 * horizontal orientations, below for the vertical ones, with 0 meaning centred. For example,
	 * TO_RIGHT with TOP gives POS_RIGHT, and ON_TOP with LEFT gives POS_BELOW_LEFT.
	 */
	private int getObjectAlignForOrientation()
	{
		switch(mLabelOrientation)
		{
			case LABEL_ORIENTATION_TO_LEFT:
			case LABEL_ORIENTATION_TO_RIGHT:
				switch (mObjectsAlign)
				{
					case 0:
					case GSprite.VCENTER:
						return GSprite.POS_RIGHT_VCENTER;
					case GSprite.TOP:
						return GSprite.POS_RIGHT;
					case GSprite.BOTTOM:
						return GSprite.POS_RIGHT_BOTTOM;
				}
				break;
			case LABEL_ORIENTATION_ON_TOP:
			case LABEL_ORIENTATION_ON_BOTTOM:
				switch (mObjectsAlign)
				{
					case 0:
					case GSprite.HCENTER:
						return GSprite.POS_BELOW_HCENTER;
					case GSprite.LEFT:
						return GSprite.POS_BELOW_LEFT;
					case GSprite.RIGHT:
						return GSprite.POS_BELOW_RIGHT;
				}
				break;
		}
		// Reached for an unknown orientation or for an align value not listed under that
		// orientation.
		throw new IllegalArgumentException("Bad objects align: "+mObjectsAlign+", for orientation: "+mLabelOrientation);
	}
	
	@Override
	public void invalidate()
	{
		mBounds.reset();
		// Both children are moved to the origin so the first union measures only their combined
		// size.
		mIcon.setPos(0, 0);
		mLabel.setPos(0, 0);
		
		Rect2.union(mLabel.getUpdatedCollitionRect(), mIcon.getUpdatedCollitionRect(), mBounds);
		
		// The sized rect is anchored at the real position; the leading object is centred within
		// it.
		mBounds.x= mRealPosition.x;
		mBounds.y= mRealPosition.y;
		
		switch(mLabelOrientation)
		{
			case LABEL_ORIENTATION_TO_LEFT:

				// The label leads and is centred vertically; the icon goes to its right, so the
				// label ends up on the left.
				mLabel.setPos(mRealPosition.x, mRealPosition.y);
				// invalidate after setPos refreshes the collision rect before alignment, and again
				// after alignment before the rect is used as an anchor.
				mLabel.invalidate();
				Utils.alignObjectInRect(mLabel, mBounds, GSprite.VCENTER);
				mLabel.invalidate();
				Utils.posObjectArroundRect(mIcon, mLabel.getUpdatedCollitionRect(), getObjectAlignForOrientation(), mPadding);
				mIcon.invalidate();
				break;
			case LABEL_ORIENTATION_TO_RIGHT:

				// The icon leads here and the label is placed to its right.
				mIcon.setPos(mRealPosition.x, mRealPosition.y);
				mIcon.invalidate();
				Utils.alignObjectInRect(mIcon, mBounds, GSprite.VCENTER);
				mIcon.invalidate();
				Utils.posObjectArroundRect(mLabel, mIcon.getUpdatedCollitionRect(), getObjectAlignForOrientation(), mPadding);
				mLabel.invalidate();
				break;
			
			case LABEL_ORIENTATION_ON_TOP:

				// The label leads and is centred horizontally, with the icon below it.
				mLabel.setPos(mRealPosition.x, mRealPosition.y);
				mLabel.invalidate();
				Utils.alignObjectInRect(mLabel, mBounds, GSprite.HCENTER);
				mLabel.invalidate();
				Utils.posObjectArroundRect(mIcon, mLabel.getUpdatedCollitionRect(), getObjectAlignForOrientation(), mPadding);
				mIcon.invalidate();
				
				break;
			
			case LABEL_ORIENTATION_ON_BOTTOM:

				mIcon.setPos(mRealPosition.x, mRealPosition.y);
				mIcon.invalidate();
				Utils.alignObjectInRect(mIcon, mBounds, GSprite.HCENTER);
				mIcon.invalidate();
				Utils.posObjectArroundRect(mLabel, mIcon.getUpdatedCollitionRect(), getObjectAlignForOrientation(), mPadding);
				mLabel.invalidate();
				
				break;
		}
		
		// The final bounds are the union of the placed children and replace the size measured at
		// the origin.
		Rect2.union(mLabel.getUpdatedCollitionRect(), mIcon.getUpdatedCollitionRect(), mBounds);
	}
	
	/**
	 * Only the bottom orientation re-places the label, with the same placement as invalidate; the
	 * others only recompute bounds from current positions.
	 */
	public void invalidateLabelOnly()
	{
		switch(mLabelOrientation)
		{
			case LABEL_ORIENTATION_ON_BOTTOM:
				Utils.posObjectArroundRect(mLabel, mIcon.getUpdatedCollitionRect(), getObjectAlignForOrientation(), mPadding);
				mLabel.invalidate();
				break;
		}
		mBounds.reset();
		Rect2.union(mLabel.getUpdatedCollitionRect(), mIcon.getUpdatedCollitionRect(), mBounds);
	}
	
	public void update(float dt, BaseObject parent)
	{
		// Children take this object's camera mode each frame; they are queued for draw only while
		// self-paint is on, which the constructor and reset enable.
		mIcon.setCameraRelative(mCameraRelative);
		mLabel.setCameraRelative(mCameraRelative);
		mIcon.update(dt, this);
		mLabel.update(dt, this);
		if(selftPaint())
		{
			Utils.scheduleGameObjectForDraw(mIcon);
			Utils.scheduleGameObjectForDraw(mLabel);
		}
	}
}
