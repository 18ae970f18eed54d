/*
 * Logo screen that starts LevelActivity next, and holds the 480×320 base size that LevelActivity
 * copies.
 */
package com.cyrovan.games.screens;

import com.cyrovan.games.GameApp;
import com.jallelix.games.app.screens.LogoScreen;

public class GameLogoScreen extends LogoScreen {

	public static int SCR_BASE_W = 480;
	public static int SCR_BASE_H = 320;

	
	public GameLogoScreen() {
		super(GameApp.getInstance());
		
		mNextActivityClass = LevelActivity.class;
	}
	

}
