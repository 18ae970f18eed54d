/*
 * A game object that draws one region of a texture at the origin, stretched to the requested width
 * and height times the draw scale. The constructor picks the region once. The drawable copies the
 * owner's texture, region, batcher and size on each update, then draws them in a one-sprite batch.
 */
package com.jallelix.games.objects;

import com.jallelix.games.core.SpriteBatcher;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

public class BackgroundObject extends GameObject {

	private SpriteBatcher mSpriteBatcher;

	private int mWidth;

	private int mHeight;

	private Texture mTexture;

	private TextureRegion mBackground;

	public BackgroundObject(Texture texture, int width, int height) {
		this(texture, width, height, true);
	}

	public BackgroundObject(Texture texture, int width, int height, boolean cutDown) {
		super(0, 0);
		mSpriteBatcher = new SpriteBatcher(1, true);

		mTexture = texture;
		// Horizontally centers the region when the texture is wider than requested
		float texX = texture.getWidth() > width && cutDown ? (texture.getWidth() - width) / 2 : 0;
		float texY = 0;
		// The region always takes the requested width, even when the texture is narrower.
		float texWidth = width;
		// The region height is capped at the texture height, for example 480 for a 480-tall
		// texture when 600 is asked. The draw still stretches the region to the full mHeight.
		float texHeight = texture.getHeight() < height ? texture.getHeight() : height;

		mBackground = new TextureRegion(mTexture, texX, texY, texWidth, texHeight);

		mWidth = width;
		mHeight = height;

		mDrawableObject = new BackgroundDrawable();
	}

	/**
	 * Once the references are nulled, the drawable's next update copies a null batcher, so draw
	 * then skips painting.
	 */
	public void destroy() {
		mBackground.destroy();
		mBackground = null;
		mTexture = null;
		mSpriteBatcher = null;
	}

	public void update(float seconds, BaseObject parent) {
	}

	private static class BackgroundDrawable extends DrawableObject {
		private SpriteBatcher mSpriteBatcher;

		private TextureRegion mBackground;

		private int mWidth;

		private int mHeight;

		private Texture mTexture;

		public BackgroundDrawable() {
		}

		/**
		 * The cast requires the owner to be a BackgroundObject.
		 */
		public void update(GameObject owner) {
			BackgroundObject bkgo = ((BackgroundObject) owner);

			mTexture = bkgo.mTexture;
			mBackground = bkgo.mBackground;
			mSpriteBatcher = bkgo.mSpriteBatcher;
			mWidth = bkgo.mWidth;
			mHeight = bkgo.mHeight;
			mPriority = bkgo.mDrawPriority;
		}

		public void draw(GL10 gl, float scaleX, float scaleY) {
			if (mSpriteBatcher != null) {
				mSpriteBatcher.beginBatch(gl, mTexture);
				// For example, an 800 by 480 background drawn at scale 1.5 covers 1200 by 720.
				mSpriteBatcher.drawSprite(0, 0, mWidth * scaleX, mHeight * scaleY, mBackground);
				mSpriteBatcher.endBatch(gl);
			}
		}
	}

}
