/*
 * Vibrates the device for a given number of seconds through the system vibrator service reached
 * from Env.mContext, and does nothing when there is no context or no service.
 */
package com.jallelix.games.input;

import android.content.Context;
import android.os.Vibrator;

import com.jallelix.games.common.Env;
import com.jallelix.games.core.GLib;

public class VibrationSystem {

	private static final String TAG = "VibrationSystem";

	public void vibrate(float seconds) {
		Context context = Env.mContext;
		if (context != null) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				// Truncates to whole milliseconds, so 0.25 seconds gives 250.
				long miliseconds = (int) (seconds * 1E3f);

				try {
					vibrator.vibrate(miliseconds);
				} catch (SecurityException e) {
					GLib.Error(TAG, ": vibrate permissions not set", e);
				} catch (Throwable e) {
				}
			}
		}
	}

}
