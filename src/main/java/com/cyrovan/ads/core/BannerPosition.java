/*
 * Integer codes 1 to 9 that name where a banner sits on screen. BannerHelper maps each code to a
 * Gravity, and any other value falls back to bottom-center.
 */
package com.cyrovan.ads.core;

/**
 * Constants for banner positions.
 * 
 */
public final class BannerPosition {

	private BannerPosition() {

	}

	public static final int POS_LEFT_BOTTOM = 1;
	public static final int POS_LEFT_MID = 2;
	public static final int POS_LEFT_TOP = 3;

	public static final int POS_MID_BOTTOM = 4;
	public static final int POS_MID_MID = 5;
	public static final int POS_MID_RIGHT = 6;
	public static final int POS_MID_TOP = 7;

	public static final int POS_RIGHT_BOTTOM = 8;
	public static final int POS_RIGHT_TOP = 9;
}
