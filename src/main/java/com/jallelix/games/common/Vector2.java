package com.jallelix.games.common;

/**
 * Mutable 2D vector. Methods change this vector in place and return it, so calls can be chained
 * without allocating. equals is not overridden: use equalsTo for an exact comparison.
 */
public class Vector2 {
	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	/**
	 * Copies the values; the other vector is not kept.
	 */
	public Vector2 set(Vector2 other) {
		this.x = other.x;
		this.y = other.y;
		return this;
	}

	public Vector2 zero() {
		x = 0;
		y = 0;
		return this;
	}

	/**
	 * Passing this vector itself works: each component is read before it is written, so v.add(v)
	 * doubles v.
	 */
	public Vector2 add(Vector2 other) {
		x += other.x;
		y += other.y;
		return this;
	}

	public Vector2 add(float dx, float dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Vector2 sub(Vector2 other) {
		x -= other.x;
		y -= other.y;
		return this;
	}

	public Vector2 mul(float scalar) {
		x *= scalar;
		y *= scalar;
		return this;
	}

	/**
	 * Squared length, which avoids the square root when only comparing lengths.
	 */
	public float length2() {
		// Example: (3, 4) gives 25.
		return x * x + y * y;
	}

	public float distSquared(Vector2 other) {
		return distSquared(other.x, other.y);
	}

	public float distSquared(float px, float py) {
		final float dx = x - px;
		final float dy = y - py;
		return dx * dx + dy * dy;
	}

	/**
	 * Exact comparison of both components.
	 */
	public boolean equalsTo(Vector2 other) {
		// Float ==, so -0.0 equals 0.0 and a NaN component never equals anything, itself included.
		return x == other.x && y == other.y;
	}
}
