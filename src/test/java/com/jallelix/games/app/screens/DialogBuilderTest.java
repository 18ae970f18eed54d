/*
 * Checks under Robolectric that DialogBuilder.showExit shows an alert titled with the quit-pressed
 * text, with a continue-playing negative button and an end-game positive button. It also checks
 * that clicking the positive button runs only the second listener, and that this listener receives
 * BUTTON_POSITIVE.
 */
package com.jallelix.games.app.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.jallelix.games.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

	@Test
	public void exitDialogHasTitleTwoButtonsAndEndGameRunsItsListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> clicks = new ArrayList<String>();

		DialogBuilder.showExit(activity,
				(dialog, which) -> clicks.add("continue"),
				(dialog, which) -> clicks.add(which == DialogInterface.BUTTON_POSITIVE ? "end" : "end via " + which));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getText(R.string.quitBtnPressed).toString(),
				shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getText(R.string.continuePlayingWord).toString(),
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(activity.getText(R.string.endGameWord).toString(),
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button handler delivers the click as a message on the main looper, so the
		// queue is idled before the recorded clicks are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Collections.singletonList("end"), clicks);
	}
}
