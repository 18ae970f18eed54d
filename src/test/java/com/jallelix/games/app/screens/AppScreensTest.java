/*
 * Starts the library's screens with Robolectric and checks their views and the intents they start.
 * ScreenAbout gets its text resource from an extra and shows the version name in it.
 * ScreenBuyFullVersion either opens the link from its extra and finishes, or only finishes.
 * ScreenWithHintHelp.createHelpView builds a list of help rows.
 */
package com.jallelix.games.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelix.games.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

	@Test
	public void aboutShowsTheVersionNameAndItsLinkOpensAViewIntent() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenAbout.class)
				.putExtra(ScreenAbout.PARAM_ABOUT_TEXT, R.string.aboutText);
		ScreenAbout about = Robolectric.buildActivity(ScreenAbout.class, intent).setup().get();
		// The version name is read from the package manager, so the check does not depend on a
		// fixed value.
		String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;

		TextView text = (TextView) about.findViewById(R.id.aboutText);
		assertTrue(text.getText().toString().contains("version " + versionName));
		// No {0} placeholder may remain in the shown text.
		assertFalse(text.getText().toString().contains("{0}"));

		// The first link span is clicked directly and must start a view intent for its own URL.
		URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
		links[0].onClick(text);
		Intent started = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(links[0].getURL(), started.getDataString());
	}

	@Test
	public void buyFullVersionGoOpensTheMarketLinkAndCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenBuyFullVersion.class)
				.putExtra(ScreenBuyFullVersion.PARAM_FULL_VERSION_LINK, "market://details?id=com.example.full");
		ScreenBuyFullVersion screen = Robolectric.buildActivity(ScreenBuyFullVersion.class, intent).setup().get();

		screen.findViewById(R.id.fv_go).performClick();

		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.example.full", started.getDataString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void buyFullVersionNoThanksOnlyCloses() {
		// Started with no extra at all; No thanks must start nothing and finish the screen.
		ScreenBuyFullVersion screen = Robolectric.buildActivity(ScreenBuyFullVersion.class).setup().get();

		screen.findViewById(R.id.fv_no_thanks).performClick();

		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void helpViewListsGeneralRowsThenAvatarRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Two avatar rows, each a name string paired with a drawable, and one general help string.
		View view = ScreenWithHintHelp.createHelpView(activity,
				new int[] { R.string.fullVersion, R.string.noThanks },
				new int[] { R.drawable.logo, R.drawable.logo },
				new int[] { R.string.helpText });
		ListView list = (ListView) view.findViewById(R.id.listItemsHelp);
		ListAdapter adapter = list.getAdapter();

		// The general row comes first with its avatar hidden, then the avatar rows in the given
		// order: 1 + 2 = 3 rows.
		assertEquals(3, adapter.getCount());
		assertRow(adapter.getView(0, null, list), View.GONE, activity.getString(R.string.helpText));
		assertRow(adapter.getView(1, null, list), View.VISIBLE, activity.getString(R.string.fullVersion));
		assertRow(adapter.getView(2, null, list), View.VISIBLE, activity.getString(R.string.noThanks));
	}

	/**
	 * Checks a row's avatar visibility and the text of its name view.
	 */
	private static void assertRow(View row, int avatarVisibility, String text) {
		assertEquals(avatarVisibility, row.findViewById(R.id.itemsHelpHintAvatarLayout).getVisibility());
		assertEquals(text, ((TextView) row.findViewById(R.id.itemsHelpHintPlayerName)).getText().toString());
	}
}
