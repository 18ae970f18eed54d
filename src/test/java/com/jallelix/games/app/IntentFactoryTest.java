/*
 * Calls IntentFactory.startIntent with a target class and one extra, a boolean in one test and an
 * int in the other, and reads the intent back from the Robolectric shadow of the calling activity.
 */
package com.jallelix.games.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentFactoryTest {

	/**
	 * An empty activity class used only as the intent's component.
	 */
	public static class TargetActivity extends Activity {
	}

	@Test
	public void startIntentStartsTheNamedActivityWithItsBooleanExtra() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		IntentFactory.startIntent(activity, TargetActivity.class, "fromMenu", true);

		// getNextStartedActivity returns the intent the activity started, which is checked for its
		// target class and extra.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("fromMenu", false));
	}

	@Test
	public void startIntentStartsTheNamedActivityWithItsIntExtra() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		IntentFactory.startIntent(activity, TargetActivity.class, "world", 3);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
		// The default of -1 makes a missing extra fail the check.
		assertEquals(3, started.getIntExtra("world", -1));
	}
}
