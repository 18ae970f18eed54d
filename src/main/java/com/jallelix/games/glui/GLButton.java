/*
 * Abstract touch button that tracks at most one pressed pointer and reports press, release and
 * finger-loss transitions to subclasses. Each update looks for a pressed pointer inside the touch
 * rect, compares it with the stored one, fires at most one callback and then runs the actor's base
 * update.
 */
package com.jallelix.games.glui;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.input.InputTouchScreen;
import com.jallelix.games.input.InputXY;
import com.jallelix.games.objects.BaseObject;

public abstract class GLButton extends GActor
{
	public static final int STATE_PRESSED= 2;
	public static final int STATE_NORMAL= 1;
	
	protected InputXY mPressedPointer;
	protected final int buttonId;

	public GLButton(int buttonId, GSprite sprite, float x, float y)
	{
		super(sprite, x, y);
		this.buttonId= buttonId;
		// Buttons are placed in screen coordinates, not camera-relative ones.
		setCameraRelative(false);
	}

	/**
	 * Subclasses can override this to change the hit area; by default it is the collision rect.
	 */
	protected Rect2 getTouchRect()
	{
		return getUpdatedCollitionRect();
	}
	
	public void update(float dt, BaseObject parent)
	{
		final InputTouchScreen touchScreen= Env.mInputSystem.getTouchScreen();
		InputXY pointer= touchScreen.findPointerPressedInRegion(getTouchRect());

		// A new press is taken only when idle; while one is held, another finger in the region is
		// ignored.
		if(pointer!=null&&mPressedPointer==null)
		{
			mPressedPointer= pointer;
			onPressed();
		}
		else if(mPressedPointer!=null&&!mPressedPointer.getPressed())
		{
			// The stored finger has been lifted, wherever it now is, so this counts as a release.
			mPressedPointer= null;
			onReleased();
		}
		else if (pointer==null&&mPressedPointer!=null)
		{
			// No pressed pointer is found in the rect while the stored one is still down, as when
			// it slides out, so the press is dropped without a release.
			mPressedPointer= null;
			onLooseFinger();
		}
		super.update(dt, parent);
	}
	
	protected abstract void onPressed();
	protected abstract void onReleased();
	protected abstract void onLooseFinger();

	public int getState()
	{
		return mPressedPointer!=null?STATE_PRESSED:STATE_NORMAL;
	}
}
