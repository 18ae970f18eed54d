package com.jallelix.games.texture;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.SparseArray;

import com.jallelix.games.common.Env;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads drawable resources into GL textures, keyed by resource id. Loading, unloading and
 * reloading run on the GL thread; getTexture may be called from the game thread. The Texture
 * object of an id is created once and reused by every later load, so holders keep a valid
 * reference across unload/load and across a lost GL context.
 */
public class TextureManager {
	private final SparseArray<Texture> mTextures = new SparseArray<Texture>();
	/**
	 * One-element buffer for the name calls, shared by every method; they are all synchronized.
	 */
	private final int[] mNameBuffer = new int[1];

	public TextureManager() {
	}

	/**
	 * Decodes the drawable unscaled and uploads it, unless it is already loaded.
	 *
	 * @throws Resources.NotFoundException when the id is no drawable that decodes to an image
	 */
	public synchronized void loadTexture(GL10 gl, int drawableId) {
		Texture texture = mTextures.get(drawableId);
		if (texture == null) {
			texture = new Texture(drawableId);
			// Registered before the upload, so a failing upload leaves the Texture kept but not
			// loaded.
			mTextures.put(drawableId, texture);
		}
		if (!texture.mLoaded) {
			upload(gl, texture);
		}
	}

	/**
	 * Deletes the GL texture of the id. The Texture object is kept for a later load; getTexture
	 * answers null until then.
	 */
	public synchronized void unloadTexture(GL10 gl, int drawableId) {
		final Texture texture = mTextures.get(drawableId);
		if (texture != null && texture.mLoaded) {
			mNameBuffer[0] = texture.mName;
			gl.glDeleteTextures(1, mNameBuffer, 0);
			// Width and height are kept, so regions built on this object keep their coordinates.
			texture.mName = 0;
			texture.mLoaded = false;
		}
	}

	/**
	 * @return the loaded texture of the id, or null when it is not loaded
	 */
	public synchronized Texture getTexture(int drawableId) {
		final Texture texture = mTextures.get(drawableId);
		return texture != null && texture.mLoaded ? texture : null;
	}

	/**
	 * For a new GL context (the old one was lost with all its textures): uploads again every
	 * texture that was loaded, into the same Texture objects. The old names are not deleted,
	 * since they died with the old context.
	 */
	public synchronized void reloadTextures(GL10 gl) {
		final int size = mTextures.size();
		for (int i = 0; i < size; i++) {
			final Texture texture = mTextures.valueAt(i);
			if (texture.mLoaded) {
				// The name is dropped without glDeleteTextures, because the old context owned it.
				texture.mName = 0;
				texture.mLoaded = false;
				upload(gl, texture);
			}
		}
	}

	private void upload(GL10 gl, Texture texture) {
		final int resourceId = texture.getResourceId();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Drawables are used at their pixel size; module rects in the sprite files are in those
		// pixels.
		options.inScaled = false;
		final Bitmap bitmap = BitmapFactory.decodeResource(Env.mAplicationContext.getResources(), resourceId, options);
		if (bitmap == null) {
			// Thrown before any GL call, so no texture name is generated for a failed decode.
			throw new Resources.NotFoundException("TextureManager: drawable " + resourceId + " does not decode");
		}

		gl.glGenTextures(1, mNameBuffer, 0);
		final int name = mNameBuffer[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, name);
		// Linear filtering without mipmaps; clamping keeps regions at the image edge from sampling
		// texels of the opposite edge.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		texture.mName = name;
		texture.mWidth = bitmap.getWidth();
		texture.mHeight = bitmap.getHeight();
		// Set last, after name and size, so a texture reported as loaded always has both.
		texture.mLoaded = true;
		// texImage2D has copied the pixels into GL, so the bitmap's memory can go now.
		bitmap.recycle();
	}
}
