/*
 * Lays out its child objects in one horizontal row, left to right, with mPadding between
 * neighbours. The row height is the tallest child's collision rect height, and each child is
 * aligned vertically within that height by mVerticalAlign. Children are scheduled for drawing on
 * every update.
 */
package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.FixedSizeArray;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;

public class HorizontalGrid extends GameObject {
	
	private static final boolean DEBUG_RECT = false;
	private DrawableObject mDebugDrawable;
	
	private float mPadding;
	private int mVerticalAlign;
	
	public HorizontalGrid(int maxObjects) {
		super(maxObjects, 0, 0);
	}
	
	public void setPadding(float padding) {
		mPadding = padding;
	}
	
	public void setVerticalAlign(int vAlign) {
		mVerticalAlign = vAlign;
	}
	
	@Override
	public void reset() {
		super.reset();
		mPadding = 0;
		mVerticalAlign = GSprite.TOP;
	}
	
	@Override
	public void invalidate() {
		// Applies pending child changes first, so the layout sees the current list of children.
		commitUpdates();
		// Check each item's size to know how much space I need
		
		// Now, depending on my int verticalAlign, put each item
		mBounds.reset();
		mBounds.x = mRealPosition.x;
		mBounds.y = mRealPosition.y; 
		
		float maxHeight = 0.0f;
		float posX = mRealPosition.x;
		
		FixedSizeArray<BaseObject> objects = getObjects();
		if (objects == null) {
			mBounds.width = posX - mRealPosition.x - mPadding;
			return;
		}
		float posY = mRealPosition.y;
		
		Object[] objsArray = objects.getArray();
		// A first pass finds the tallest child, because the alignment below needs the final row
		// height before any child is placed.
		for (int i = 0, size = objects.getCount(); i < size; i++) {
			GameObject obj = (GameObject) objsArray[i];
			Rect2 rect = obj.getUpdatedCollitionRect();
			
			if (maxHeight < rect.height) {
				maxHeight = rect.height;
			}
		}
		
		mBounds.height = maxHeight;
		
		for (int i = 0, size = objects.getCount(); i < size; i++) {
			GameObject obj = (GameObject) objsArray[i];
			
			obj.setPos(posX, posY);
			
			// The child is placed at the row's left edge and then shifted within mBounds by the
			// vertical alignment.
			Utils.alignObjectInRect(obj, mBounds, mVerticalAlign);
			
			obj.invalidate();
			
			// The width is read after invalidate, so it reflects the child's recomputed rect.
			Rect2 rect = obj.getUpdatedCollitionRect();
			
			posX += rect.width;
			posX += mPadding;
		}
		
		// The trailing padding is dropped: for x = 100, widths 30 and 50 and padding 10, posX ends
		// at 200, giving 200 - 100 - 10 = 90, which is 30 + 10 + 50.
		mBounds.width = posX - mRealPosition.x - mPadding;
	}
	
	
	@Override
	public void update(float delta, BaseObject parent) {
		super.update(delta, parent);
		Utils.scheduleObjectsManagerForDraw(this);
	}
	
	
	
	
}
