/*
 * Draws a whole texture as a background at one scale, by default the scale that makes it cover a
 * target size. The object keeps the size and scale used for its bounds. The inner drawable copies
 * position, priority and scale on update and draws the full texture region with them, times the
 * draw factors. Per-frame update does nothing.
 */
package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.core.SpriteBatcher;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

public class ScalableBackgroundObject extends GameObject {

	private float mWidth;
	private float mHeight;
	public ScalableBackgroundObject(Texture texture,int widthToFit,int heightToFit) {
		super(0.0f,0.0f);
		mWidth=texture.getWidth();
		mHeight=texture.getHeight();
		// The extra pixel makes the result exceed both the target and the texture, so the scale is
		// always above 1. Example: a 256 by 128 texture fitted to 480 by 320 gives dw 481 and dh
		// 321, so scale max(1.88, 2.51) = 2.51 and a 642 by 321 image.
		float dw=Math.max(mWidth, widthToFit)+1;
		float dh=Math.max(mHeight, heightToFit)+1;
		float scale=Math.max(dw/mWidth,dh/mHeight);
		this.mScaleX=scale;
		this.mScaleY=scale;
		this.mDrawableObject=new BackgroundDrawable(texture);
		this.mRealPosition.zero();
	}
	public ScalableBackgroundObject(Texture texture) {
		super(0.0f,0.0f);
		mWidth=texture.getWidth();
		mHeight=texture.getHeight();
		// Only the X scale is set here; the Y scale keeps whatever value it already has.
		this.mScaleX=1;
		this.mDrawableObject=new BackgroundDrawable(texture);
		this.mRealPosition.zero();
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {
	}
	
	/**
	 * Bounds come only from position and scaled texture size, without calling the base invalidate.
	 */
	@Override
	public void invalidate() {
		mBounds.x=mRealPosition.x;
		mBounds.y=mRealPosition.y;
		mBounds.width=mWidth*mScaleX;
		mBounds.height=mHeight*mScaleY;
	}
	@Override
	public Rect2 getUpdatedCollitionRect() {
		invalidate();
		return super.getUpdatedCollitionRect();
	}
	private static class BackgroundDrawable extends DrawableObject {
		private SpriteBatcher mSpriteBatcher;
		private float mWidth;
		private float mHeight;
		private float mScaleX;
		private float mScaleY;
		private Texture mTexture;
		private TextureRegion mBackground;

		public BackgroundDrawable(Texture texture) {
			super();
			mSpriteBatcher = new SpriteBatcher(1, true);
			this.mTexture=texture;
			this.mWidth=texture.getWidth();
			this.mHeight=texture.getHeight();
			this.mBackground=new TextureRegion(mTexture, 0, 0, mWidth, mHeight);
		}
		@Override
		public void update(GameObject source) {
			ScalableBackgroundObject bg = (ScalableBackgroundObject) source;
			mPriority = bg.mDrawPriority;
			mScaleX = bg.mScaleX;
			mScaleY = bg.mScaleY;
			
			mX = bg.mRealPosition.x;
			mY = bg.mRealPosition.y;
		}

		@Override
		public void draw(GL10 gl, float factorX, float factorY) {
			if (mSpriteBatcher != null) {
				mSpriteBatcher.beginBatch(gl, mTexture);
				// Drawn size multiplies texture size, the object's scale and the factors passed to
				// draw.
				mSpriteBatcher.drawSprite(mX, mY, mWidth * factorX*mScaleX, mHeight * factorY*mScaleY, 0.0f, false,
						false, mBackground);
				mSpriteBatcher.endBatch(gl);
			}
		}

	}
}
