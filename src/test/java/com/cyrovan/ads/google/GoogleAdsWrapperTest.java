/*
 * Checks how GoogleAdsWrapper places its banner in the activity's frame with id
 * adLayoutIdForAdmob. Showing the banner makes both the frame and the banner visible, with a
 * gravity taken from BannerPosition. Hiding sets both to GONE. A show after a hide reuses the
 * single child at the new position, while a show during visibility keeps the first position. setUp
 * gives each test a fresh activity and a wrapper whose banner has already been preloaded.
 */
package com.cyrovan.ads.google;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrovan.ads.core.BannerPosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdsWrapperTest {
	private Activity activity;
	private GoogleAdsWrapper ads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ads = new GoogleAdsWrapper("banner-unit", "interstitial-unit", false);
		// The preload runs before every test, so each show below starts after a preload.
		ads.preloadBanner(activity);
	}

	@Test
	public void showBannerPutsItVisibleInTheAdFrameAtThePosition() {
		ads.showBanner(activity, BannerPosition.POS_LEFT_TOP);

		FrameLayout frame = activity.findViewById(R.id.adLayoutIdForAdmob);
		assertEquals(View.VISIBLE, frame.getVisibility());
		// Exactly one child means the banner is added to the frame once.
		assertEquals(1, frame.getChildCount());
		View banner = frame.getChildAt(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(Gravity.LEFT | Gravity.TOP, gravityOf(banner));
	}

	@Test
	public void hideBannerHidesBannerAndFrame() {
		ads.showBanner(activity, BannerPosition.POS_LEFT_TOP);
		ads.hideBanner(activity);

		FrameLayout frame = activity.findViewById(R.id.adLayoutIdForAdmob);
		assertEquals(View.GONE, frame.getVisibility());
		// Hiding keeps the banner as child 0 of the frame and only changes its visibility to GONE.
		assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
	}

	@Test
	public void showAfterHideShowsTheBannerAgainAtTheNewPosition() {
		ads.showBanner(activity, BannerPosition.POS_LEFT_TOP);
		ads.hideBanner(activity);
		ads.showBanner(activity, BannerPosition.POS_RIGHT_BOTTOM);

		FrameLayout frame = activity.findViewById(R.id.adLayoutIdForAdmob);
		assertEquals(View.VISIBLE, frame.getVisibility());
		// There is still one child after hide and show, so the banner is reused rather than added
		// a second time.
		assertEquals(1, frame.getChildCount());
		assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, gravityOf(frame.getChildAt(0)));
	}

	@Test
	public void secondShowWhileVisibleChangesNothing() {
		ads.showBanner(activity, BannerPosition.POS_LEFT_TOP);
		ads.showBanner(activity, BannerPosition.POS_RIGHT_BOTTOM);

		FrameLayout frame = activity.findViewById(R.id.adLayoutIdForAdmob);
		assertEquals(1, frame.getChildCount());
		// The first position stays: the second call neither moves the banner nor adds another.
		assertEquals(Gravity.LEFT | Gravity.TOP, gravityOf(frame.getChildAt(0)));
	}

	/**
	 * Reads the gravity from the FrameLayout.LayoutParams the banner carries; the cast fails if
	 * the banner has other layout params.
	 */
	private static int gravityOf(View view) {
		return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
	}
}
