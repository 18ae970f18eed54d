package com.jallelix.games.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens web pages and store pages.
 */
public class Marketing {

	private Marketing() {
	}

	public static void openUrl(Context context, String url) {
		// There is no fallback here. With no app for the URL, ActivityNotFoundException reaches
		// the caller.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Opens this app's page in the store app; when no app handles market links, the store's web
	 * page opens instead.
	 */
	public static void openAndroidMarketForThisApp(Context context) {
		try {
			Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			// The fallback is not caught. With no browser either, ActivityNotFoundException
			// reaches the caller.
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}
	}

	public static void openAndroidMarketLink(Context context, String link) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(link));
		// As in openUrl, a link no app handles throws ActivityNotFoundException.
		context.startActivity(intent);
	}
}
