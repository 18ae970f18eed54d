package com.jallelix.games.texture;

/**
 * A pixel rectangle of a texture, kept as texture coordinates: (u1, v1) is the rect's top-left
 * corner in the image and (u2, v2) its bottom-right, each in 0..1 of the texture size.
 */
public class TextureRegion {
	public float u1;
	public float v1;
	public float u2;
	public float v2;
	public Texture texture;

	/**
	 * The texture must be loaded, since its size turns the pixel rect into coordinates.
	 */
	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		this.texture = texture;
		// An unloaded texture has size 0, and the divisions then give infinity or NaN.
		final float texWidth = texture.getWidth();
		final float texHeight = texture.getHeight();
		// Example: x 32 and width 16 on a 128-pixel-wide texture give u1 0.25 and u2 0.375.
		this.u1 = x / texWidth;
		this.v1 = y / texHeight;
		this.u2 = (x + width) / texWidth;
		this.v2 = (y + height) / texHeight;
	}

	/**
	 * Drops the reference to the texture; the coordinates stay.
	 */
	public void destroy() {
		texture = null;
	}
}
