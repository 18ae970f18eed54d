/*
 * Plays an in-game dialog built from a phrase key and replacement strings, loaded at construction;
 * once updates are enabled, it runs the dialog each frame, and when the dialog dies it drops it
 * and marks this actor dead too.
 */
package com.cyrovan.games.actors;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.objects.BaseObject;

public class IntroDialogActor extends IntroActor {

	private InGameScreenDialog mScreenDialog;

	public IntroDialogActor(float posx, float posy, int phrasesKey, String[] replacements) {
		super(posx, posy);
		mScreenDialog = new InGameScreenDialog(phrasesKey, replacements);
		mScreenDialog.load(null);
	}
	
	@Override
	public void update(float deltaTime, BaseObject parent) {
		super.update(deltaTime, parent);

		if(mScreenDialog != null) {
			mScreenDialog.update(deltaTime, this);

			if ( !mScreenDialog.isAlive() ) {
				mScreenDialog = null;
				setAlive(false);
			}
		}
	}

	@Override
	public Rect2 getUpdatedCollitionRect() {
		return mBounds;
	}
}
