/*
 * Drives a scrolling tile layer. Each update turns the camera focus into a scroll origin and hands
 * it to the TiledVertexGrid. The nested drawable copies that origin, the grid, the position and
 * the draw priority from the object, then draws the grid. initGl builds the grid with the GL
 * context, and reset drops the grid reference.
 */
package com.jallelix.games.tilemap;

import com.jallelix.games.common.Env;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

public class TileMapObject extends GameObject {
	
	private TiledVertexGrid mVertGrid;
	private float mSpeedX;
	private float mSpeedY;
	private int mWidth;
	private int mHeight;
	private float mHalfWidth;
	private float mHalfHeight;
	
	private float mScrollOriginX;
	private float mScrollOriginY;
	
	public TileMapObject(TiledVertexGrid vertGrid, int scrWidth, int scrHeight) {
		super(0f, 0f);
		mVertGrid = vertGrid;

		// default motion settings (layer scrolls 1:1 with the camera)
		setup(1f, 1f, scrWidth, scrHeight);

		// apply drawable object
		mDrawableObject = new TiledBackgroundVertexGridDrawable(); 
	}

	public void initGl(GL10 gl) {
		mVertGrid.ganerateGrid(gl);
	}
	
	/**
	 * The speeds are parallax factors applied to the scroll origin. The half extents come from the
	 * Env screen size, not from width and height.
	 */
	public void setup(float speedX, float speedY, int width, int height) {
		mSpeedX = speedX;
		mSpeedY = speedY;
		mWidth = width;
		mHeight = height;
		mHalfWidth = Env.scrWidth / 2f;
		mHalfHeight = Env.scrHeight / 2f;
	}
	
	public void reset() {
		super.reset();
		mWidth = 0;
		mHeight = 0;
		mHalfWidth = 0f;
		mHalfHeight = 0f;
		mSpeedX = 0f;
		mSpeedY = 0f;
		mVertGrid = null;
	}

	public void setScrollSpeed(float speedX, float speedY) {
		mSpeedX = speedX;
		mSpeedY = speedY;
	}

	public void update(float dt, BaseObject topHost) {
		super.update(dt, topHost);
		
		CameraSystem cs = Env.mCameraSystem;
		// The origin is the focus point moved to the screen's corner, then scaled. Focus x 500
		// with half width 240 gives 260, and speed 0.5 turns that into 130, so the layer moves
		// half as fast as the camera.
		float originX = cs.getFocusPositionX() - mHalfWidth;
		float originY = cs.getFocusPositionYInverted() - mHalfHeight;
		
		originX *= mSpeedX;
		originY *= mSpeedY;
		
		mScrollOriginX = originX;
		mScrollOriginY = originY;

		mVertGrid.updateScrolling(mScrollOriginX, mScrollOriginY);
	}
	
	private static class TiledBackgroundVertexGridDrawable extends DrawableObject {
		private float mScrollOriginX;
		private float mScrollOriginY;
		private TiledVertexGrid mGrid;
		
		/**
		 * Snapshots the owning object's state so that draw works only from the copied values. obj
		 * must be a TileMapObject, or the cast throws ClassCastException.
		 */
		public void update(GameObject obj) {
			mCameraRelative = false;
			TileMapObject tilemapObj = (TileMapObject)obj;
			mX = tilemapObj.mRealPosition.x;
			mY = tilemapObj.mRealPosition.y;
			mGrid = tilemapObj.mVertGrid;
			mScrollOriginX = tilemapObj.mScrollOriginX;
			mScrollOriginY = tilemapObj.mScrollOriginY;
			mPriority = tilemapObj.mDrawPriority;
		}

		public void draw(GL10 gl, float sx, float sy) {
			// The grid is null until update has run and after reset has cleared the owner's grid;
			// in that case nothing is drawn.
			if (mGrid != null) {
				mGrid.draw(gl, mX, mY, mScrollOriginX, mScrollOriginY);
			}
		}
	}

	public void setRepeatTilesPreload(int atLeastColumns, int atLeastRows) {
		mVertGrid.setRepeatTilesPreload(atLeastColumns, atLeastRows);
	}
	
	public TiledWorld getTiledWorld() {
		return mVertGrid.getWorld();
	}
	
	public int getTile(int col, int row) {
		return mVertGrid.getTile(col, row);
	}

	public int getTile(float x, float y) {
		return mVertGrid.getTile(x, y);
	}
}
