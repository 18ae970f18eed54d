package com.jallelix.games.common;

/**
 * Colour with float channels in 0..1. The packed int form is RGBA8888: red in the highest byte and
 * alpha in the lowest, unlike Android's ARGB colour ints.
 */
public class GColor {
	public static final GColor BLACK = new GColor(0f, 0f, 0f, 1f);

	public float r;
	public float g;
	public float b;
	public float a;

	public GColor() {
	}

	private GColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	/**
	 * Takes the channels from a packed RGBA8888 int.
	 */
	public void set(int rgba8888) {
		// Example: 0xFF000080 gives r = 1, g = b = 0 and a = 128 / 255, about 0.5.
		r = ((rgba8888 >>> 24) & 0xFF) / 255f;
		g = ((rgba8888 >>> 16) & 0xFF) / 255f;
		b = ((rgba8888 >>> 8) & 0xFF) / 255f;
		a = (rgba8888 & 0xFF) / 255f;
	}

	/**
	 * Packs a colour as RGBA8888; channels outside 0..1 are clamped.
	 */
	public static int rgba8888(GColor color) {
		// Red of 128 or more sets the sign bit, so packed colours with strong red are negative
		// ints.
		return (toByte(color.r) << 24) | (toByte(color.g) << 16) | (toByte(color.b) << 8) | toByte(color.a);
	}

	private static int toByte(float channel) {
		// Rounds to nearest, then clamps: 0.5 gives 128 (127.5 rounded up), 1.2 gives 306 and so
		// 255.
		final int value = Math.round(channel * 255f);
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
