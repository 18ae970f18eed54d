package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;

public class ViewportObject extends GameObject {
	public ViewportObject(float x, float y, float width, float height) {
		super(x, y);
		// Width and height here act as the right and bottom limits in collide, not as extents from
		// x and y.
		mBounds.width = width;
		mBounds.height = height;
	}
	public void setBounds(float x, float y, float w, float h) {
		setPos(x,y);
		mBounds.x = x;
		mBounds.y = y;
		mBounds.width = w;
		mBounds.height = h;
	}
	@Override
	public void onCollition(GameObject obj, boolean otherWasNotified) {
		//empty
	}
	@Override
	public boolean collide(GameObject b) {
		boolean res = false;
		// Returns true when the rectangle crosses the left, top, right or bottom edge. So it
		// reports leaving the viewport, not overlapping it.
		Rect2 rect = b.getUpdatedCollitionRect();
		if (rect.x < mBounds.x || rect.y < mBounds.y ||
			rect.x + rect.width  > mBounds.width ||
			rect.y + rect.height > mBounds.height) {
			res = true;
		}
		return res;
	}
}
