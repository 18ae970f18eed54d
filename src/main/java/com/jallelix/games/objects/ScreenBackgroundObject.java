/*
 * Draws a texture scaled uniformly so it covers the adjusted base screen size, anchored at the
 * origin. The object owns the texture, region and sprite batcher. On each update the inner
 * drawable borrows them, along with size, priority and X scale, and it draws nothing until that
 * first update. Per-frame update does nothing.
 */
package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.SpriteBatcher;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

public class ScreenBackgroundObject extends GameObject {

	private SpriteBatcher mSpriteBatcher;
	private Texture mTexture;
	private TextureRegion mBackground;
	private int mWidth;
	private int mHeight;
	

	public ScreenBackgroundObject(Texture texture) {
		super(0.0f,0.0f);
		this.mSpriteBatcher = new SpriteBatcher(1, true);
		this.mTexture = texture;
		this.mBackground = new TextureRegion(mTexture, 0, 0, texture.getWidth(), texture.getHeight());
		this.mWidth=mTexture.getWidth();
		this.mHeight=mTexture.getHeight();
		this.mDrawableObject=new BackgroundDrawable();
		
		float sw=Env.adjustedBaseWidth;
		float sh=Env.adjustedBaseHeight;
		float tw=texture.getWidth();
		float th=texture.getHeight();
		float sx=sw/tw;
		float sy=sh/th;
		// The larger ratio makes the texture cover both dimensions, cropping the other. Example:
		// base 800 by 480 and a 512 by 512 texture give sx 1.5625 and sy 0.9375, so s is 1.5625
		// and the image is 800 by 800.
		float s = Math.max(sx, sy);
		
		this.setScale(s);
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {
	}
	/**
	 * Bounds use the position and both scales, while the drawable draws at 0,0.
	 */
	@Override
	public Rect2 getUpdatedCollitionRect() {
		mBounds.x=mRealPosition.x;
		mBounds.y=mRealPosition.y;
		mBounds.width=mWidth*mScaleX;
		mBounds.height=mHeight*mScaleY;
		return mBounds;
	}
	private static class BackgroundDrawable extends DrawableObject {
		private SpriteBatcher mSpriteBatcher;
		private int mWidth;
		private int mHeight;
		private Texture mTexture;
		private TextureRegion mBackground;
		private float mScale;

		public BackgroundDrawable() {
			super();
		}

		@Override
		public void update(GameObject source) {
			ScreenBackgroundObject bg = (ScreenBackgroundObject) source;
			mTexture = bg.mTexture;
			mBackground = bg.mBackground;
			mSpriteBatcher = bg.mSpriteBatcher;
			mWidth = bg.mWidth;
			mHeight = bg.mHeight;
			mPriority = bg.mDrawPriority;
			// Only the X scale is copied, and it is applied to both axes when drawing.
			mScale=bg.mScaleX;
		}

		@Override
		public void draw(GL10 gl, float adjustedFactorX, float adjustedFactorY) {
			// The batcher stays null until the first update, so nothing is drawn before it.
			if (this.mSpriteBatcher != null) {
				this.mSpriteBatcher.beginBatch(gl, mTexture);
				// Draws at the origin whatever the object's position, and ignores the adjusted
				// factors.
				this.mSpriteBatcher.drawSprite(0, 0, mWidth*mScale, mHeight*mScale, mBackground);
				this.mSpriteBatcher.endBatch(gl);
			}
		}

	}
}
