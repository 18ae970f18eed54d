package com.jallelix.games.app;

import android.content.Context;
import android.content.Intent;

/**
 * Factory to build intents
 *
 */
public class IntentFactory {

	private IntentFactory() {
		// utility class no instances
	}

	/**
	 * Start an activity given the destination context and the destination class
	 * of program.
	 * 
	 * @param context
	 *            source of the called activity
	 * @param backViewClass
	 *            destination class for the activity to be called
	 */
	public static void startIntent(Context context, Class<?> backViewClass) {
		// The intent carries no flags, so the new activity joins the caller's task on top of the
		// current stack.
		Intent startprg = new Intent(context, backViewClass);
		context.startActivity(startprg);
	}

	/**
	 * Start an activity given the destination context and the destination class
	 * of program.
	 * 
	 * @param context
	 *            source of the called activity
	 * @param backViewClass
	 *            destination class for the activity to be called
	 * @param param
	 *            param to be sent as boolean value
	 */
	public static void startIntent(Context context, Class<?> backViewClass,
			String param, boolean paramValue) {
		Intent startprg = new Intent(context, backViewClass);
		// The extra is stored as a boolean; the receiver must read it with getBooleanExtra under
		// the same key.
		startprg.putExtra(param, paramValue);
		context.startActivity(startprg);
	}
	
	/**
	 * Start an activity given the destination context and the destination class
	 * of program.
	 * 
	 * @param context
	 *            source of the called activity
	 * @param backViewClass
	 *            destination class for the activity to be called
	 * @param param
	 *            param to be sent as int value
	 */
	public static void startIntent(Context context, Class<?> backViewClass,
			String param, int paramValue) {
		Intent startprg = new Intent(context, backViewClass);
		// Stored as an int extra; read it back with getIntExtra, since a typed getter does not
		// convert between types.
		startprg.putExtra(param, paramValue);
		context.startActivity(startprg);
	}

}
