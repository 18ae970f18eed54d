/*
 * Draws one textured quad, sized at 1.5 times the larger screen side, as a scrolling background.
 * Each builder sets a speed per axis: how much larger the bitmap is than the screen, divided by
 * how much larger the level is than the screen. In camera mode, update derives the scroll origin
 * from the camera focus times that speed; otherwise it adds the speed to the origin on every call.
 * The nested drawable copies texture, batcher, size, position and origin from the object in its
 * own update, then draw renders the quad shifted back by that origin.
 */
package com.jallelix.games.objects;

import com.jallelix.games.common.Env;
import com.jallelix.games.core.SpriteBatcher;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;
import com.jallelix.games.tilemap.CameraSystem;

import javax.microedition.khronos.opengles.GL10;

public class ScrollableBitmap extends GameObject {
	private SpriteBatcher mSpriteBatcher;
	private TextureRegion mBackground;
	private Texture mTexture;
	/**
	 * Half the screen size, set in setup and subtracted from the camera focus in update.
	 */
	private float mHalfWidth, mHalfHeight;
	
	/**
	 * Offset subtracted from the drawn position. Camera mode overwrites it every frame; drift mode
	 * accumulates speed into it.
	 */
	private float mScrollOriginX;
	private float mScrollOriginY;
	
	private float mSpeedX;
	private float mSpeedY;
	
	private int mWidth;
	private int mHeight;
	
	/**
	 * True selects the camera-driven origin, false the constant per-update drift.
	 */
	private boolean mWorkWithCamera;
	private ScrollableBitmap(Texture texture, int width, int height, boolean workWithCamera) {
		super(0,0);
		mWorkWithCamera = workWithCamera;
		mSpriteBatcher = new SpriteBatcher(1, true);
		mTexture = texture;
		// The region spans the whole texture, so the full image is stretched over the bitmap's
		// width and height.
		mBackground = new TextureRegion(mTexture, 0, 0, mTexture.getWidth(), mTexture.getHeight());
		mDrawableObject = new BitmapDrawable();
		// Speeds start at 1; the builders replace them through setScrollSpeed.
		setup(1,1,width,height);
	}
	/**
	 * Holds copies refreshed in update, so draw reads no fields of the game object; the origin
	 * defaults only matter before the first update.
	 */
	private static class BitmapDrawable extends DrawableObject {
		private TextureRegion mBackground;
		private Texture mTexture;
		private SpriteBatcher mSpriteBatcher;
		private int mWidth;
		private int mHeight;
		private float mX;
		private float mY;
		
		private float mScrollOriginX = 0.25f;
		private float mScrollOriginY = 1.0f;
		@Override
		public void update(GameObject object) {
			ScrollableBitmap scrollBitmap = (ScrollableBitmap)object;
			mCameraRelative = false;
			mTexture = scrollBitmap.mTexture;
			mBackground = scrollBitmap.mBackground;
			mSpriteBatcher = scrollBitmap.mSpriteBatcher;
			mWidth = scrollBitmap.mWidth;
			mHeight = scrollBitmap.mHeight;
			mPriority = scrollBitmap.mDrawPriority;
			mX = scrollBitmap.mRealPosition.x;
			mY = scrollBitmap.mRealPosition.y;
			mScrollOriginX = scrollBitmap.mScrollOriginX;
			mScrollOriginY = scrollBitmap.mScrollOriginY;
		}
		@Override
		public void draw(GL10 g, float scaleWidth, float scaleHeight) {
			final SpriteBatcher spriteBatcher = mSpriteBatcher;
			// Draw does nothing until update has supplied the batcher.
			if (spriteBatcher != null) {
				final TextureRegion bg = mBackground;				
				spriteBatcher.beginBatch(g, mTexture);
				// With mX 0 and origin 120, the quad starts at -120, so a growing origin moves the
				// image left.
				spriteBatcher.drawSprite(mX - mScrollOriginX, mY - mScrollOriginY, mWidth * scaleWidth, mHeight * scaleHeight, bg);
				spriteBatcher.endBatch(g);
			}
		}
		
	};
	/**
	 * Vertical speed also uses levelMultWidth, so the level is assumed to be square in screen
	 * multiples. A multiplier of 1 makes the level size equal to the screen, and the division
	 * gives infinite speed. The bitmap follows the camera, as the speed is a share of its range.
	 */
	public static ScrollableBitmap buildScrollableBitmap(Texture texture, int levelMultWidth) {
		// For an 800x480 screen, sz is max(1200, 720) = 1200, giving a square quad that overscans
		// by 400 horizontally and 720 vertically.
		final int sz = (int)Math.max(Env.scrWidth * 1.5f,Env.scrHeight * 1.5f);
		final int xWidth = sz;
		final int xHeight = sz;
		final ScrollableBitmap bitmap = new ScrollableBitmap(texture,xWidth, xHeight, true);
		final float levelWidth = Env.scrWidth * levelMultWidth;
		final float levelHeight = Env.scrHeight * levelMultWidth;
		final float effectiveScreenWidth = (xWidth - Env.scrWidth); 
		final float effectiveScreenHeight = (xHeight - Env.scrHeight); 
		final float effectiveLevelWidth = (levelWidth - Env.scrWidth);
		final float effectiveLevelHeight = (levelHeight - Env.scrHeight);
		// Example with an 800x480 screen and multiplier 3: X is 400 / (2400 - 800) = 0.25 and Y is
		// 720 / (1440 - 480) = 0.75.
		final float scrollSpeedX = effectiveScreenWidth / effectiveLevelWidth;
		final float scrollSpeedY = effectiveScreenHeight / effectiveLevelHeight;
		bitmap.setScrollSpeed(scrollSpeedX, scrollSpeedY);
		return bitmap;
	}
	/**
	 * Same computation, but the level size is given in pixels and the caller chooses camera or
	 * drift mode. A level exactly screen-sized makes the divisor zero, so float division yields
	 * infinity.
	 */
	public static ScrollableBitmap buildScrollableBitmap(Texture texture, int levelWidth, int levelHeight, boolean workWithCamera) {
		final int sz = (int)Math.max(Env.scrWidth * 1.5f,Env.scrHeight * 1.5f);
		final int xWidth = sz;
		final int xHeight = sz;
		final ScrollableBitmap bitmap = new ScrollableBitmap(texture,xWidth, xHeight, workWithCamera);		
		final float effectiveScreenWidth = (xWidth - Env.scrWidth); 
		final float effectiveScreenHeight = (xHeight - Env.scrHeight); 
		final float effectiveLevelWidth = (levelWidth - Env.scrWidth);
		final float effectiveLevelHeight = (levelHeight - Env.scrHeight);
		final float scrollSpeedX = effectiveScreenWidth / effectiveLevelWidth;
		final float scrollSpeedY = effectiveScreenHeight / effectiveLevelHeight;
		bitmap.setScrollSpeed(scrollSpeedX, scrollSpeedY);
		return bitmap;
	}
	/**
	 * Reads the level size from the level system, so a level must be loaded before this is called.
	 */
	public static ScrollableBitmap buildScrollableBitmapForCameraLevel(Texture texture) {
		final int sz = (int)Math.max(Env.scrWidth * 1.5f,Env.scrHeight * 1.5f);
		final int xWidth = sz;
		final int xHeight = sz;
		final ScrollableBitmap bitmap = new ScrollableBitmap(texture,xWidth, xHeight, true);
		final float levelWidth = Env.mLevelSystem.getLevelWidth();
		final float levelHeight = Env.mLevelSystem.getLevelHeight();
		final float effectiveScreenWidth = (xWidth - Env.scrWidth); 
		final float effectiveScreenHeight = (xHeight - Env.scrHeight); 
		final float effectiveLevelWidth = (levelWidth - Env.scrWidth);
		final float effectiveLevelHeight = (levelHeight - Env.scrHeight);
		final float scrollSpeedX = effectiveScreenWidth / effectiveLevelWidth;
		final float scrollSpeedY = effectiveScreenHeight / effectiveLevelHeight;
		bitmap.setScrollSpeed(scrollSpeedX, scrollSpeedY);
		return bitmap;
	}
	public void setup(float speedX, float speedY, int width, int height) {
		mSpeedX = speedX;
		mSpeedY = speedY;
		mWidth = width;
		mHeight = height;
		// Half sizes come from the current screen, not from the width and height arguments.
		mHalfWidth = Env.scrWidth / 2f;
		mHalfHeight = Env.scrHeight / 2f;
	}
	
	@Override
	public void update(float frameDt, BaseObject parent) {
		super.update(frameDt, parent);
		if (mWorkWithCamera) {
			final CameraSystem cs = Env.mCameraSystem;
			float x = cs.getFocusPositionX();
			// Mirrors the focus Y within the level height, then applies the same offset and scale
			// as X. Example: level height 1440, focus Y 240, half height 240, speed 0.75 gives
			// (1200 - 240) * 0.75 = 720, exactly the vertical overscan.
			float y = Env.mLevelSystem.getLevelHeight()  - cs.getFocusPositionY(); 
			x -= mHalfWidth;
			y -= mHalfHeight;
			x *= mSpeedX;
			y *= mSpeedY;
			
			mScrollOriginX = x;
			mScrollOriginY = y;
		} else {
			// Not scaled by frameDt, so the drift rate depends on the frame rate and the origin
			// grows without bound.
			mScrollOriginX += mSpeedX;
			mScrollOriginY += mSpeedY;
		}
	}
	
	public void setScrollSpeed(float speedX, float speedY) {
		mSpeedX = speedX;
		mSpeedY = speedY;
	}
	public void setScrollSpeedX(float speedX) {
		mSpeedX = speedX;
	}	
	public void setScrollSpeedY(float speedY) {
		mSpeedY = speedY;
	}	
	public float getSpeedX() {
		return mSpeedX;
	}
	public float getSpeedY() {
		return mSpeedY;
	}
	public int getWidth() {
		return mWidth;
	}
	public int getHeight() {
		return mHeight;
	}
	/**
	 * In camera mode the next update overwrites this; in drift mode it sets the starting offset.
	 */
	public void setScrollOrigin(float x, float y) {
		mScrollOriginX = x;
		mScrollOriginY = y;
	}
}
