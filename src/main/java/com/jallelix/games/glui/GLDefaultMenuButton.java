/*
 * Menu button that swaps between a normal and a pressed sprite frame and keeps a centred text
 * actor over itself. The text is centred in the bounds on invalidate and re-centred in the
 * collision rect after each frame change made by the press, release and finger-loss callbacks;
 * update draws the text after the button has been updated.
 */
package com.jallelix.games.glui;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.FontActor;

public class GLDefaultMenuButton extends GLButton
{
	public static final int MM_BTN_PLAY= 0;
	public static final int MM_BTN_EXIT= 1;
	protected FontActor mFontActor;

	protected Rect2 mFontRectAlign= null;

	private final int mNormalFrame;
	private final int mPressedFrame;
	
	public GLDefaultMenuButton(int buttonId, GSprite sprite, FontActor fontActor, int normalFrame, int pressedFrame, float x, float y)
	{
		super(buttonId, sprite, x, y);
		setFrame(normalFrame);
		mNormalFrame= normalFrame;
		mPressedFrame= pressedFrame;
		// setFont must come last, because invalidate dereferences mFontActor and uses the frame
		// set above.
		setFont(fontActor);
	}

	@Override
	public void invalidate()
	{
		super.invalidate();
		mFontActor.setJustification(GSprite.JUSTIFY_CENTERED);
		mFontActor.setCameraRelative(false);
		alignFont(mBounds);
	}
	
	protected void alignFont(Rect2 rect)
	{
		Utils.alignObjectInRect(mFontActor, rect, GSprite.CENTER);
	}
	
	private void setFont(FontActor fontActor)
	{
		mFontActor= fontActor;
		invalidate();
	}
	
	@Override
	public void setDrawPriority(int drawPriority)
	{
		super.setDrawPriority(drawPriority);
		// The text gets the priority one above the button's own.
		mFontActor.setDrawPriority(drawPriority+1);
	}
	
	public void update(float dt, BaseObject parent)
	{
		// The base update runs first, so any press callback has already re-aligned the text before
		// the text itself is updated.
		super.update(dt, parent);
		mFontActor.update(dt, this);
		Utils.scheduleGameObjectForDraw(mFontActor);
	}

	@Override
	protected void onPressed()
	{
		setFrame(mPressedFrame);
		alignFont(getUpdatedCollitionRect());
	}

	@Override
	protected void onReleased()
	{
		setFrame(mNormalFrame);
		alignFont(getUpdatedCollitionRect());
	}
	
	@Override
	protected void onLooseFinger()
	{
		setFrame(mNormalFrame);
		alignFont(getUpdatedCollitionRect());
	}
}
