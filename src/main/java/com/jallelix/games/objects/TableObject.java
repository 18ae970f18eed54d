/*
 * Lays out child game objects in a row-major grid with a fixed number of rows and columns.
 * invalidate places each child at the container position plus whole cells, where a cell is the
 * first child's collision size plus padding, and sets bounds to the full grid. update ticks only
 * children that are on screen and visible, and schedules them for drawing when selftPaint() is
 * true. Both methods call commitUpdates first, so pending child changes apply before iterating.
 */
package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.FixedSizeArray;
import com.jallelix.games.common.Utils;
import com.jallelix.games.opengl.RenderSystem;

import javax.microedition.khronos.opengles.GL10;

public class TableObject extends GameObject {
	private static final boolean DEBUG_RECT = false;
	private final int rows;
	private final int cols;
	private float mRowPadding;
	private float mColPadding;
	
	private class DebugDrawable extends DrawableObject {

		@Override
		public void update(GameObject object) {
			mPriority = MAX_PRIORITY;
		}

		@Override
		public void draw(GL10 g, float scaleWidth, float scaleHeight) {
		}

		@Override
		protected boolean isVisible(RenderSystem ggrs) {
			return true;
		}

		@Override
		protected boolean isSelfPaint() {
			return false;
		}
		
	}
	private DebugDrawable mDebugDrawableObject = null;
	
	public TableObject(int maxGamesObjects, int rows, int cols) {
		super(maxGamesObjects, 0,0);
		
		this.rows = rows;
		this.cols = cols;
	}
	/**
	 * Padding takes effect only on the next invalidate.
	 */
	public void setItemsPadding(float vPadding, float hPadding) {
		mRowPadding = vPadding;
		mColPadding = hPadding;
	}
	@Override
	public void invalidate() {
		commitUpdates();
		mBounds.reset();
		final FixedSizeArray<BaseObject> objects = getObjects();
		if (objects != null) {
			final float baseX = mRealPosition.x;
			final float baseY = mRealPosition.y;
			float wo = 0f;
			float ho = 0f;
			
			int currentRow = 0;
			int currentCol = 0;
			
			final Object[] objsArray = objects.getArray();
			final int count = objects.getCount();
			for(int i = 0; i < count; i++) {
				// Wrapping before placement puts index i at row i/cols, column i%cols; with 3
				// columns, i=4 lands at row 1, column 1.
				if (currentCol >= cols) {
					currentRow++;
					currentCol = 0;
				}
				// Children beyond rows*cols keep their old position and are not invalidated.
				if (currentRow >= rows) {// overflow!!
					break;
				}
				final GameObject obj = (GameObject)objsArray[i];
				
				// Every cell uses the first child's size; a zero-width rect leaves wo at 0, so the
				// next child is measured instead.
				if (wo == 0f) {
					Rect2 rect = obj.getUpdatedCollitionRect();
					
					wo = rect.width;
					ho = rect.height;
				}
				// With padding 10 and width 50, column 2 sits at baseX + 120.
				final float xPos = baseX + (mColPadding + wo) * currentCol;
				final float yPos = baseY + (mRowPadding + ho) * currentRow;
				
				obj.setPos(xPos, yPos);
				obj.invalidate();
				
				currentCol += 1;
			}
			
			// Covers the whole grid even if partly filled, minus one trailing padding: 3 columns
			// of 50 with padding 10 give 170.
			mBounds.setRect(baseX, baseY, (mColPadding + wo) * cols - mColPadding, (mRowPadding + ho) * rows - mRowPadding);
		}
	}
	@Override
	public void update(float frameDt, BaseObject parent) {
		commitUpdates();
		final FixedSizeArray<BaseObject> objects = getObjects();
		if (objects != null) {
			final Object[] objsArray = objects.getArray();
			final int count = objects.getCount();
			for(int i = 0; i < count; i++) {
				final GameObject obj = (GameObject)objsArray[i];
				// Children that are off screen or hidden skip update entirely.
				if (Utils.isInScreen(obj)) {
					if (obj.isVisible()) {
						obj.update(frameDt, this);
						if (selftPaint()) {
							Utils.scheduleGameObjectForDraw(obj);
						}
						
					}
				}
				
				//By default objects inside a container get painted by the
				//container when the container is painted
				//Additionally we need to paint self
			}
		}
	}
}
