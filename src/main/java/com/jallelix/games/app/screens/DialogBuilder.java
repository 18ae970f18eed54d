/*
 * Builds and shows the confirmation dialog raised when the player tries to quit, with the caller
 * supplying what each button does.
 */
package com.jallelix.games.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jallelix.games.R;

/**
 * Utility class to build dialog with our personalized styles.
 * 
 */
public class DialogBuilder {

	private DialogBuilder() {
	}

	public static void showExit(Context context,
			DialogInterface.OnClickListener continuePlayingListener,
			DialogInterface.OnClickListener endGameListener) {
		ThemeDialog dialog = new ThemeDialog(context);
		dialog.setTitle(R.string.quitBtnPressed);
		// Cancelable, so back or an outside tap closes it without calling either listener.
		dialog.setCancelable(true);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getText(R.string.continuePlayingWord),
				continuePlayingListener);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				context.getText(R.string.endGameWord), endGameListener);
		dialog.show();
	}

	/**
	 * Subclass only to reach AlertDialog's protected constructor.
	 */
	private static class ThemeDialog extends AlertDialog {
		private ThemeDialog(Context context) {
			super(context);
		}
	}

}
