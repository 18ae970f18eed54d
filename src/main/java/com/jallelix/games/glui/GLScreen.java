/*
 * Base for full screens that can fade in or out through an opacity interpolator component.
 * startAnim sets the start opacity along with the interpolator's range and duration and starts it;
 * while an animation is set, each update advances the interpolator, and once it stops running
 * clears the animation and calls onAnimFinished with the one that ended, before the base update.
 * Subclasses supply GL resource loading and teardown.
 */
package com.jallelix.games.glui;

import com.jallelix.games.components.OpacityInterpolatorComponent;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

public abstract class GLScreen extends GameObject 
{
	public static final int ANIM_NONE= -1;
	public static final int ANIM_FADE_IN= 1;
	public static final int ANIM_FADE_OUT= 2;
	
	private final OpacityInterpolatorComponent opacityInterpolatorComponent= new OpacityInterpolatorComponent();
	
	private int mAnim= ANIM_NONE;

	public GLScreen()
	{
		super(0.0f, 0.0f);
		// Both constructors bind the interpolator to this object, so startAnim can drive it.
		opacityInterpolatorComponent.setGameObject(this);
	}
	
	public GLScreen(int maxGameObjects)
	{
		super(maxGameObjects, 0.0f, 0.0f);
		opacityInterpolatorComponent.setGameObject(this);
	}
	
	public void startAnim(int anim, float time)
	{
		// ANIM_NONE is ignored; any other value is stored and started, but only the two fade
		// values set an opacity range.
		if(anim!=ANIM_NONE)
		{
			mAnim= anim;
			opacityInterpolatorComponent.setTimeDuration(time);
			switch(anim)
			{
				case ANIM_FADE_IN:
					mOpacity= 1.0f;
					opacityInterpolatorComponent.setOpacityValues(0.0f, 1.0f);
					break;
				case ANIM_FADE_OUT:
					mOpacity= 0.0f;
					opacityInterpolatorComponent.setOpacityValues(1.0f, 0.0f);
					break;
			}
			opacityInterpolatorComponent.start();
		}
	}

	protected void onAnimFinished(int anim)
	{
		// do nothing
	}
	
	public int getCurrentAnim()
	{
		return mAnim;
	}

	public void update(float dt, BaseObject parent)
	{
		// The interpolator advances only while an animation is set.
		if(mAnim!=ANIM_NONE)
		{
			opacityInterpolatorComponent.update(dt, this);
			// mAnim is cleared before the callback runs once, so an animation started from inside
			// onAnimFinished is kept and updated.
			if(!opacityInterpolatorComponent.isIsRunning())
			{
				final int finished= mAnim;
				mAnim= ANIM_NONE;
				onAnimFinished(finished);
			}
		}
		super.update(dt, parent);
	}
	
	public abstract void load(GL10 gl);
	public abstract void destroy(GL10 gl);
}
