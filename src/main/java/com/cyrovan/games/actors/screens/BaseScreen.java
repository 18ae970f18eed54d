/*
 * The base screen that the game screens extend: load and destroy empty the object list, and each
 * update runs the children with this screen as parent, queues them for drawing and then commits
 * pending adds and removals.
 */
package com.cyrovan.games.actors.screens;

import com.jallelix.games.common.Utils;
import com.jallelix.games.glui.DefaultGLScreen;
import com.jallelix.games.objects.BaseObject;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseScreen extends DefaultGLScreen {
	
	public BaseScreen(final int maxObjectsCount) {
		super(maxObjectsCount);
	}	
	
	@Override
	public void update(final float secondsElapsed, final BaseObject parent) {
		// The parent given by the caller is replaced by this screen.
		super.update(secondsElapsed, this);
		Utils.scheduleObjectsManagerForDraw(this);
		commitUpdates();
	}

	@Override
	public void load(GL10 gl) {
		// Committing right away means a reload starts with no old children.
		removeAll();
		commitUpdates();
	}

	@Override
	public void destroy(GL10 gl) {
		removeAll();
	}
	
	public void onLeftArrowReleased() {}
	public void onRightArrowReleased() {}
	
	public String toString() {
		return getClass().getSimpleName();
	}
}
