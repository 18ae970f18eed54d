/*
 * A GLScreen that can carry optional left and right arrow objects alongside its own content. After
 * the base update, each arrow that is set and visible takes the screen's current opacity, so it
 * follows the screen's fade, is updated with the screen as parent and is queued for draw.
 */
package com.jallelix.games.glui;

import com.jallelix.games.common.Utils;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

public abstract class DefaultGLScreen extends GLScreen
{
	protected GameObject mLeftArrowButton= null;
	protected GameObject mRightArrowButton= null;

	public DefaultGLScreen()
	{
		super(0);
	}
	
	public DefaultGLScreen(int maxGameObjects)
	{
		super(maxGameObjects);
	}

	public void setLeftArrow(GameObject leftArrow)
	{
		mLeftArrowButton= leftArrow;
	}
	
	public void setRightArrow(GameObject rightArrow)
	{
		mRightArrowButton= rightArrow;
	}
	
	@Override
	public void update(float dt, BaseObject parent)
	{
		// The base update runs first and advances any fade animation, so the opacity copied below
		// is this frame's value.
		super.update(dt, parent);
		if(mLeftArrowButton!=null&&mLeftArrowButton.isVisible())
		{
			mLeftArrowButton.setOpacity(mOpacity);
			mLeftArrowButton.update(dt, this);
			Utils.scheduleGameObjectForDraw(mLeftArrowButton);
		}
		if(mRightArrowButton!=null&&mRightArrowButton.isVisible())
		{
			mRightArrowButton.setOpacity(mOpacity);
			mRightArrowButton.update(dt, this);
			Utils.scheduleGameObjectForDraw(mRightArrowButton);
		}
	}
}
