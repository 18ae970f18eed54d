// Stand-in for the Google Mobile Ads SDK's AdSize: only the banner size the project asks for.
package com.google.android.gms.ads;

/**
 * Size of a banner; the stand-in serves no ads, so a size only names the request.
 */
public final class AdSize {

	/**
	 * Carries no dimensions; the SDK's BANNER is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
