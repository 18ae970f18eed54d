// Stand-in for the Google Mobile Ads SDK's AdRequest: a request that is never sent to a network.
package com.google.android.gms.ads;

/**
 * One ad request. Nothing is fetched, so test devices change nothing and are not kept.
 */
public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	private AdRequest() {
	}

	public static final class Builder {

		/**
		 * The id is dropped; the SDK keeps it as a test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
