/*
 * Exposes the application instance through a static getter set by the constructor.
 */
package com.cyrovan.games;

import android.app.Application;

public class GameApp extends Application {

	private static GameApp mInstance;

	public GameApp() {
		mInstance = this;
	}

	public static GameApp getInstance() {
		return mInstance;
	}

}
