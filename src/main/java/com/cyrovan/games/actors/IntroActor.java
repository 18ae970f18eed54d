/*
 * Starts hidden and not updateable; startIntro shows it, enables updates and records that it was
 * started, which wasStarted reports.
 */
package com.cyrovan.games.actors;

import com.jallelix.games.objects.GameObject;

public class IntroActor extends GameObject {
	
	private boolean mStarted;
	
	public IntroActor(float posx, float posy) {
		super(posx, posy);
		setUpdateable(false);
		setVisible(false);
		mStarted = false;
	}
	
	public void startIntro(){
		mStarted = true;
		setVisible(true);
		setUpdateable(true);
	}
	
	public boolean wasStarted() {
		return mStarted;
	}
}
