/*
 * Checks that AdsController, once initialized with an AbstractAds, passes each lifecycle and ad
 * call on to that implementation, in call order and with the same activity and arguments. The
 * anonymous implementation adds one string per call to a shared list, marking any call that
 * arrives with a different activity or bundle. The test then compares that list with the expected
 * sequence.
 */
package com.cyrovan.ads.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsControllerTest {

	@Test
	public void everyCallReachesTheInitializedImplementationWithItsArguments() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Bundle state = new Bundle();
		final List<String> calls = new ArrayList<String>();
		AdsController controller = AdsController.getInstance();
		// Every override only records, so the list shows exactly which calls arrived and in what
		// order.
		controller.initialize(new AbstractAds(false) {
			private void record(String call, Activity a) {
				// Activities are compared by identity: a call that arrives with any other Activity
				// instance gets a suffix and fails the final equality.
				calls.add(a == activity ? call : call + " with another activity");
			}

			@Override
			public void onCreate(Activity a, Bundle s) {
				// The bundle is compared by identity too, so a copy or null shows up as a
				// different entry.
				record(s == state ? "onCreate" : "onCreate without the state", a);
			}

			@Override
			public void onDestroy(Activity a) {
				record("onDestroy", a);
			}

			@Override
			public void onPause(Activity a) {
				record("onPause", a);
			}

			@Override
			public void onResume(Activity a) {
				record("onResume", a);
			}

			@Override
			public void showBanner(Activity a, int bannerPosition) {
				record("showBanner " + bannerPosition, a);
			}

			@Override
			public void hideBanner(Activity a) {
				record("hideBanner", a);
			}

			@Override
			public void showInterstitialAd(Activity a, String adType) {
				record("showInterstitialAd " + adType, a);
			}

			@Override
			public void rankThisApp(Activity a) {
				// rankThisApp is never called below, so any entry from it would break the expected
				// list.
				record("rankThisApp", a);
			}
		});

		controller.onCreate(activity, state);
		controller.onResume(activity);
		controller.showBanner(activity, BannerPosition.POS_MID_TOP);
		controller.hideBanner(activity);
		controller.showInterstitialAd(activity, "levelEnd");
		controller.onPause(activity);
		controller.onDestroy(activity);

		// The banner entry carries the int position, so the expected string is built from the same
		// constant.
		assertEquals(Arrays.asList("onCreate", "onResume", "showBanner " + BannerPosition.POS_MID_TOP,
				"hideBanner", "showInterstitialAd levelEnd", "onPause", "onDestroy"), calls);
	}
}
