/*
 * Container that lays out its child buttons in a column or a row, in list order, separated by a
 * fixed gap. invalidate commits pending updates and then walks the children, placing each at a
 * running offset from the real position, invalidating it and growing the bounds; update advances
 * updateable children and queues the visible ones. Every child must be a GLButton during layout,
 * because each is cast.
 */
package com.jallelix.games.glui;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.FixedSizeArray;
import com.jallelix.games.common.Utils;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

public class GLMenu extends GameObject
{
	private final float buttonsSeparation;
	private final boolean horizontal;

	public GLMenu(int menuItems, float buttonsSeparation)
	{
		this(menuItems, buttonsSeparation, false);
	}
	
	public GLMenu(int menuItems, float buttonsSeparation, boolean horizontal)
	{
		super(menuItems, 0.0f, 0.0f);
		this.buttonsSeparation= buttonsSeparation;
		this.horizontal= horizontal;
	}
	
	@Override
	public void invalidate()
	{
		commitUpdates();
		if (horizontal)
			invalidateHorizontal();
		else
			invalidateVertical();
	}
	
	@SuppressWarnings("unchecked")
	private void invalidateVertical()
	{
		float y= mRealPosition.y;
		float x= mRealPosition.x;
		// Width starts at 1, so an empty menu or one with zero-width buttons still gets a width of
		// 1.
		float maxWidth= 1.0f;
		mBounds.x= x;
		mBounds.y= y;
		
		FixedSizeArray<BaseObject> buttons= getObjects();
		final int count= buttons.getCount();
		for(int i= 0; i<count;++i)
		{
			GLButton menuItem= (GLButton)buttons.get(i);
			menuItem.setPos(x, y);
			menuItem.invalidate();
			Rect2 r= menuItem.getUpdatedCollitionRect();
			y+= r.height+buttonsSeparation;
			maxWidth= Math.max(maxWidth, r.width);
		}
		mBounds.width= maxWidth;
		// Height includes a trailing gap: two buttons 40 high with separation 10 advance y by 100,
		// so the height is 100, not 90.
		mBounds.height= y-mBounds.y;
	}
	
	@SuppressWarnings("unchecked")
	private void invalidateHorizontal()
	{
		float y= mRealPosition.y;
		float x= mRealPosition.x;
		float maxHeight= 1.0f;
		mBounds.x= x;
		mBounds.y= y;
		
		FixedSizeArray<BaseObject> buttons= getObjects();
		final int count= buttons.getCount();
		for(int i= 0; i<count;++i)
		{
			GLButton menuItem= (GLButton)buttons.get(i);
			menuItem.setPos(x, y);
			menuItem.invalidate();
			Rect2 r= menuItem.getUpdatedCollitionRect();
			x+= r.width+buttonsSeparation;
			maxHeight= Math.max(maxHeight, r.height);
		}
		// Width likewise includes one separation after the last button.
		mBounds.width= x-mBounds.x;
		mBounds.height= maxHeight;
	}
	
	public void update(float dt, BaseObject parent)
	{
		final Object[] items= getObjects().getArray();
		final int count= getObjects().getCount();
		for(int i= 0;i<count;++i)
		{
			// Children are updated with this menu's own parent rather than with the menu.
			GameObject menuItem= (GameObject)items[i];
			if(menuItem.isUpdateable())
				menuItem.update(dt, parent);
			if(menuItem.isVisible())
				Utils.scheduleGameObjectForDraw(menuItem);
		}
	}

	@Override
	public Rect2 getUpdatedCollitionRect()
	{
		// Returns the stored bounds without recomputing them, so the value is current only after
		// invalidate.
		return mBounds;
	}
}
