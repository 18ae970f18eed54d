package com.jallelix.games.texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture made from a drawable resource. TextureManager creates one per resource id and keeps
 * the same object across unloads and reloads (including a reload after the GL context was lost),
 * so sprites and backgrounds may hold on to it. Only TextureManager changes its GL name and size.
 */
public class Texture {
	private final int mResourceId;
	/**
	 * 0 while not loaded; only TextureManager sets it.
	 */
	int mName;
	int mWidth;
	int mHeight;
	/**
	 * Decides whether TextureManager.getTexture hands this object out.
	 */
	boolean mLoaded;

	Texture(int resourceId) {
		mResourceId = resourceId;
	}

	/**
	 * @return the width of the image in pixels (0 before the first load)
	 */
	public int getWidth() {
		return mWidth;
	}

	/**
	 * @return the height of the image in pixels (0 before the first load)
	 */
	public int getHeight() {
		return mHeight;
	}

	public void bind(GL10 gl) {
		// Name 0 binds GL's default texture, which is what an unloaded texture gets.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mName);
	}

	int getResourceId() {
		return mResourceId;
	}
}
