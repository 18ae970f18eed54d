/*
 * Static helpers for game objects: float comparison, sign and clamping, and keeping a collision
 * rect inside an area by shifting the object's real position. Other helpers place objects relative
 * to the screen (Env.scrWidth, Env.scrHeight) or a rect using GSprite mask bits, and schedule
 * drawable objects of collections for rendering. The class also sets facing directions and formats
 * times. randomInstance and one StringBuilder are static and shared by all callers.
 */
package com.jallelix.games.common;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameObjectManager;
import com.jallelix.games.objects.ObjectManager;

import java.util.Random;

public final class Utils {
	public static final float EPSILON = 0.0001f;
	/**
	 * Sentinel compared against xPad in alignObjectsHorizontal to switch to automatic, evenly
	 * spread padding.
	 */
	public static final float AUTO_PADDING = -999999;
	
	
	private Utils() {}
	
	public static final Random randomInstance = new Random();

	public static final boolean close(float a, float b) {
		return close(a, b, EPSILON);
	}

	public static final boolean close(float a, float b, float err) {
		// The comparison is strict, so a difference exactly equal to err counts as not close.
		return Math.abs(a - b) < err;
	}

	public static final int sign(float f) {
		// Zero counts as positive and returns 1.
		return f >= 0f ? 1 : -1;
	}

	/**
	 * Bounds may be given in either order; clamp(15, 10, 0) recurses as clamp(15, 0, 10) and
	 * returns 10. Equal bounds always return that bound.
	 */
	public static final int clamp(int x, int a, int b) {
		int v = x;
		if (a == b) {
			if (x != a) {
				v = a;
			}
		} else if (a < b) {
			if (x < a) {
				v = a;
			} else if (x > b) {
				v = b;
			}
		} else {
			v = clamp(x, b, a);
		}
		return v;
	}

	public static final float clamp(float x, float a, float b) {
		float v = x;
		if (a == b) {
			if (x != a) {
				v = a;
			}
		} else if (a < b) {
			if (x < a) {
				v = a;
			} else if (x > b) {
				v = b;
			}
		} else {
			v = clamp(x, b, a);
		}
		return v;
	}
	
	public static final float framesToTime(int framesPerSecond, int frameCount) {
		// Example: 30 fps and 15 frames give (1/30) * 15 = 0.5 seconds.
		return (1.f / framesPerSecond) * frameCount;
	}
	
	public static final void clamp(GameObject obj, final Rect2 REF, boolean x, boolean y) {
		clamp(obj, REF.x, REF.y, REF.width, REF.height, x, y);
	}
	
	public static final void clampInScreen(GameObject obj, boolean x, boolean y) {
		clamp(obj, 0, 0, Env.scrWidth, Env.scrHeight, x, y);
	}
	
	public static final void clampInScreen(Rect2 rect, boolean x, boolean y) {
		final float scrWidth = Env.scrWidth;
		final float scrHeight = Env.scrHeight;
		
		if(x) {
			if(rect.x < 0) rect.x = 0;
			if(rect.getX2() > scrWidth) rect.setX2(scrWidth);
		}
		if(y) {
			if(rect.y < 0) rect.y = 0;
			if(rect.getY2() > scrHeight) rect.setY2(scrHeight);
		}
	}
	
	/**
	 * Checks the low edge first and then the high edge, tracking the shifted border in xBorder or
	 * yBorder instead of re-reading the rect. An object larger than the area ends flush with the
	 * far edge: area 0..100 and rect x = -10, width 120 move +10 and then -20, leaving it at
	 * -20..100. It moves mRealPosition directly.
	 */
	public static final void clamp(GameObject obj, final float REF_X, final float REF_Y, final float REF_WIDTH, final float REF_HEIGHT, boolean x, boolean y) {
		final Rect2 GO_RECT = obj.getUpdatedCollitionRect();
		
		float xBorder;
		float yBorder;
		
		if(x) {
			xBorder = GO_RECT.x;
			if(xBorder < REF_X) {
				obj.mRealPosition.x += (REF_X - xBorder);
				xBorder = REF_X;
			}
			
			xBorder += GO_RECT.width;
			float dif = (xBorder - (REF_X+REF_WIDTH));
			if(dif > 0) {
				obj.mRealPosition.x -= dif;
			}
		}
		
		if(y) {
			yBorder = GO_RECT.y;		
			if(yBorder < REF_Y) {
				obj.mRealPosition.y += (REF_Y - yBorder);
				yBorder = REF_Y;
			}
			
			yBorder += GO_RECT.height;
			float dif = (yBorder - (REF_Y+REF_HEIGHT));
			if(dif > 0) {
				obj.mRealPosition.y -= dif;
			}
		}
	}
	
	public static final boolean isInScreen(GameObject obj) {
		return (obj.getUpdatedCollitionRect().intersects(0, 0, Env.scrWidth, Env.scrHeight));
	}
	
	public static final void alignObjectInScreen(GameObject obj, int alignMask) {
		Utils.alignObjectInScreen(obj, alignMask, 0, 0);
	}
	
	//Aling and add pad to the allign
	public static final void alignObjectInScreen(GameObject obj, int alignMask, float xPad, float yPad) {
		final float SCR_WIDTH = Env.scrWidth;
		final float SCR_HEIGHT = Env.scrHeight;
		
		final Rect2 OBJ_COLLITION_RECT = obj.getUpdatedCollitionRect();
		
		//Align vertical
		if((alignMask & GSprite.VCENTER) != 0) {
			obj.setPosY(((SCR_HEIGHT-OBJ_COLLITION_RECT.height)/2) + yPad);
		}
		//Align horizontal
		if((alignMask & GSprite.HCENTER) != 0) {
			obj.setPosX(((SCR_WIDTH-OBJ_COLLITION_RECT.width)/2) + xPad);
		}
		//Align bottom
		if((alignMask & GSprite.BOTTOM) != 0) {
			obj.setPosY((SCR_HEIGHT-OBJ_COLLITION_RECT.height) - yPad);
		}
		//Align top
		if((alignMask & GSprite.TOP) != 0) {
			obj.setPosY(yPad);
		}
		//Align left
		if((alignMask & GSprite.LEFT) != 0) {
			obj.setPosX(xPad);
		}
		//Align right
		if((alignMask & GSprite.RIGHT) != 0) {
			obj.setPosX((SCR_WIDTH-OBJ_COLLITION_RECT.width) - xPad);
		}		
	}
	
	//Aling and add pad to the allign
	public static final void alignObjectInRect(GameObject obj, Rect2 rect, int alignMask, float xPad, float yPad) {
		final Rect2 OBJ_COLLITION_RECT = obj.getUpdatedCollitionRect();
		final float REF_RECT_Y = rect.y;
		final float REF_RECT_X = rect.x;
		final float REF_RECT_W = rect.width;
		final float REF_RECT_H = rect.height;
		
		//Align vertical
		if((alignMask & GSprite.VCENTER) != 0) {
			obj.setPosY(REF_RECT_Y + ((REF_RECT_H-OBJ_COLLITION_RECT.height)/2) + yPad);
		}
		//Align horizontal
		if((alignMask & GSprite.HCENTER) != 0) {
			obj.setPosX((REF_RECT_X + ((REF_RECT_W-OBJ_COLLITION_RECT.width)/2) + xPad));
		}
		//Align bottom
		if((alignMask & GSprite.BOTTOM) != 0) {
			obj.setPosY((REF_RECT_Y + REF_RECT_H - OBJ_COLLITION_RECT.height) - yPad);
		}
		//Align top
		if((alignMask & GSprite.TOP) != 0) {
			obj.setPosY(REF_RECT_Y + yPad);
		}
		//Align left
		if((alignMask & GSprite.LEFT) != 0) {
			obj.setPosX(REF_RECT_X + xPad);
		}
		//Align right
		if((alignMask & GSprite.RIGHT) != 0) {
			obj.setPosX((REF_RECT_X + REF_RECT_W - OBJ_COLLITION_RECT.width) - xPad);
		}
	}	
	
	//No pad
	public static final void alignObjectInRect(GameObject obj, Rect2 rect, int alignMask) {
		Utils.alignObjectInRect(obj, rect, alignMask, 0, 0);
	}
	
	//Aling objects to screens from the y pos
	public static final void alignObjectsHorizontalInScreen(float xPad, float y, int alignMask, float maxWidth, GameObject... objects) {
		float width = -xPad;
		final int QT = objects.length;
		for(int i = 0; i<QT;i++) {
			if(objects[i] != null) {
				width += (objects[i].getUpdatedCollitionRect().width+xPad);
			}
		}
		
		if((alignMask & GSprite.HCENTER) != 0) {
			alignObjectsHorizontal(xPad, (maxWidth-width)/2, y, maxWidth, objects);
		}
	}
	
	//Change the position of all objecsts
	public static final void alignObjectsHorizontal(float xPad, float x, float y, float width, GameObject... objects) {
		// objects[0] must exist and be non-null; its width times the count estimates the total
		// width used for automatic padding.
		final float OBJ_WIDTH = (objects[0].getUpdatedCollitionRect().width * objects.length);
		final float PADDING;
		float initX = x;
		
		if(xPad != AUTO_PADDING) {
			PADDING = xPad;
		} else {
			// Example: width 480 and three objects 40 wide give (480 - 120) / 4 = 90; the first
			// object still sits at x.
			PADDING = (width-(OBJ_WIDTH)) / (objects.length+1);
		}
		
		final int QT = objects.length;
		for(int i = 0; i<QT;i++) {
			if(objects[i] != null) {
				objects[i].setPos(initX, y);
				initX += (objects[i].getUpdatedCollitionRect().width+PADDING);
			}
		}
	}
	
	/**
	 * First puts the object outside the rect with the POS_ flags. It reads the new position back
	 * from mRealPosition as the origin for the later alignment flags, which follow the override
	 * order of alignObjectInRect without pads. POS_BELOW with HCENTER puts the object pad below
	 * the rect's bottom, centred on its width.
	 */
	public static final void posObjectArroundRect(GameObject obj, Rect2 rect, int alignMask, float pad) {
		final Rect2 OBJ_COLLITION_RECT = obj.getUpdatedCollitionRect();
		float calculatedY = rect.y;
		float calculatedX = rect.x;
		final float REF_RECT_W = rect.width;
		final float REF_RECT_H = rect.height;

		//Place above the rect
		if((alignMask & GSprite.POS_ABOVE) != 0) {
			obj.setPosY(calculatedY - OBJ_COLLITION_RECT.height - pad);
			calculatedY = obj.mRealPosition.y;
		}
		//Place below the rect
		if((alignMask & GSprite.POS_BELOW) != 0) {
			obj.setPosY(calculatedY + REF_RECT_H + pad);
			calculatedY = obj.mRealPosition.y;
		}
		//Place left of the rect
		if((alignMask & GSprite.POS_LEFT) != 0) {
			obj.setPosX(calculatedX - OBJ_COLLITION_RECT.width - pad);
			calculatedX = obj.mRealPosition.x;
		}
		//Place right of the rect
		if((alignMask & GSprite.POS_RIGHT) != 0) {
			obj.setPosX(calculatedX + REF_RECT_W + pad);
			calculatedX = obj.mRealPosition.x;
		}
		
		//Align vertical
		if((alignMask & GSprite.VCENTER) != 0) {
			obj.setPosY(calculatedY + ((REF_RECT_H-OBJ_COLLITION_RECT.height)/2));
		}
		//Align horizontal
		if((alignMask & GSprite.HCENTER) != 0) {
			obj.setPosX(calculatedX + ((REF_RECT_W-OBJ_COLLITION_RECT.width)/2));
		}
		//Align bottom
		if((alignMask & GSprite.BOTTOM) != 0) {
			obj.setPosY(calculatedY + REF_RECT_H - OBJ_COLLITION_RECT.height);
		}
		//Align top
		if((alignMask & GSprite.TOP) != 0) {
			obj.setPosY(calculatedY);
		}
		//Align left
		if((alignMask & GSprite.LEFT) != 0) {
			obj.setPosX(calculatedX);
		}
		//Align right
		if((alignMask & GSprite.RIGHT) != 0) {
			obj.setPosX(calculatedX + REF_RECT_W - OBJ_COLLITION_RECT.width);
		}
	}	

	/**
	 * Same two phases as posObjectArroundRect, with the screen as a rect at the origin; POS_ABOVE
	 * puts the object fully above y = 0.
	 */
	public static final void posObjectArroundScreen(GameObject obj, int alignMask, float pad) {
		final Rect2 OBJ_COLLITION_RECT = obj.getUpdatedCollitionRect();
		float calculatedY = 0;
		float calculatedX = 0;
		final float REF_RECT_W = Env.scrWidth;
		final float REF_RECT_H = Env.scrHeight;

		//Place above the screen
		if((alignMask & GSprite.POS_ABOVE) != 0) {
			obj.setPosY(calculatedY - OBJ_COLLITION_RECT.height - pad);
			calculatedY = obj.mRealPosition.y;
		}
		//Place below the screen
		if((alignMask & GSprite.POS_BELOW) != 0) {
			obj.setPosY(calculatedY + REF_RECT_H + pad);
			calculatedY = obj.mRealPosition.y;
		}
		//Place left of the screen
		if((alignMask & GSprite.POS_LEFT) != 0) {
			obj.setPosX(calculatedX - OBJ_COLLITION_RECT.width - pad);
			calculatedX = obj.mRealPosition.x;
		}
		//Place right of the screen
		if((alignMask & GSprite.POS_RIGHT) != 0) {
			obj.setPosX(calculatedX + REF_RECT_W + pad);
			calculatedX = obj.mRealPosition.x;
		}
		
		//Align vertical
		if((alignMask & GSprite.VCENTER) != 0) {
			obj.setPosY(calculatedY + ((REF_RECT_H-OBJ_COLLITION_RECT.height)/2));
		}
		//Align horizontal
		if((alignMask & GSprite.HCENTER) != 0) {
			obj.setPosX(calculatedX + ((REF_RECT_W-OBJ_COLLITION_RECT.width)/2));
		}
		//Align bottom
		if((alignMask & GSprite.BOTTOM) != 0) {
			obj.setPosY(calculatedY + REF_RECT_H - OBJ_COLLITION_RECT.height);
		}
		//Align top
		if((alignMask & GSprite.TOP) != 0) {
			obj.setPosY(calculatedY);
		}
		//Align left
		if((alignMask & GSprite.LEFT) != 0) {
			obj.setPosX(calculatedX);
		}
		//Align right
		if((alignMask & GSprite.RIGHT) != 0) {
			obj.setPosX(calculatedX + REF_RECT_W - OBJ_COLLITION_RECT.width);
		}
	}
	
	/**
	 * Same rules as posObjectArroundRect, but the target rect's own x and y fields are written.
	 */
	public static final void posRectArroundRect(Rect2 targetRect, Rect2 referenceRect, int alignMask, float pad) {
		float calculatedY = referenceRect.y;
		float calculatedX = referenceRect.x;
		final float REF_RECT_W = referenceRect.width;
		final float REF_RECT_H = referenceRect.height;

		//Place above the rect
		if((alignMask & GSprite.POS_ABOVE) != 0) {
			targetRect.y = calculatedY - targetRect.height - pad;
			calculatedY = targetRect.y;
		}
		//Place below the rect
		if((alignMask & GSprite.POS_BELOW) != 0) {
			targetRect.y = calculatedY + REF_RECT_H + pad;
			calculatedY = targetRect.y;
		}
		//Place left of the rect
		if((alignMask & GSprite.POS_LEFT) != 0) {
			targetRect.x = calculatedX - targetRect.width - pad;
			calculatedX = targetRect.x;
		}
		//Place right of the rect
		if((alignMask & GSprite.POS_RIGHT) != 0) {
			targetRect.x = calculatedX + REF_RECT_W + pad;
			calculatedX = targetRect.x;
		}
		
		//Align vertical
		if((alignMask & GSprite.VCENTER) != 0) {
			targetRect.y = calculatedY + ((REF_RECT_H-targetRect.height)/2);
		}
		//Align horizontal
		if((alignMask & GSprite.HCENTER) != 0) {
			targetRect.x = calculatedX + ((REF_RECT_W-targetRect.width)/2);
		}
		//Align bottom
		if((alignMask & GSprite.BOTTOM) != 0) {
			targetRect.y = calculatedY + REF_RECT_H - targetRect.height;
		}
		//Align top
		if((alignMask & GSprite.TOP) != 0) {
			targetRect.y = calculatedY;
		}
		//Align left
		if((alignMask & GSprite.LEFT) != 0) {
			targetRect.x = calculatedX;
		}
		//Align right
		if((alignMask & GSprite.RIGHT) != 0) {
			targetRect.x = calculatedX + REF_RECT_W - targetRect.width;
		}
	}

	
	/**
	 * Only the first getCount() slots of the backing array are read, and each must hold a
	 * GameObject, or the cast throws.
	 */
	public static final void invalidateObjectsManager(ObjectManager manager) {
		FixedSizeArray<BaseObject> objects = manager.getObjects();
		if(objects != null) {
			final Object[] OBJECTS = objects.getArray();
			GameObject currentObject;

			final int QUANTITY = objects.getCount(); 
			for(int i = 0; i < QUANTITY; i++) {
				currentObject = (GameObject)OBJECTS[i];
				currentObject.invalidate();
			}
		}
	}
	
	//Schedule objects to draw code
	public static final void scheduleGameObjectForDraw(GameObject obj) {
		final DrawableObject DRAWABLE_OBJ = obj.mDrawableObject;
		if(DRAWABLE_OBJ != null) {
			DRAWABLE_OBJ.update(obj);
			Env.mRenderSystem.scheduleForDraw(DRAWABLE_OBJ);
		}
	}
	public static final void scheduleGameObjectListForDraw(GameObjectManager gameObjectList) {
		final int QT = gameObjectList.size();
		GameObject currentObject;
		DrawableObject dobj;
		
		for(int i = 0; i<QT; i++) {
			currentObject = gameObjectList.getObjectAt(i);
			// Invisible objects are skipped before their drawable is updated, so their drawables
			// keep the state from their last visible frame.
			if(currentObject.isVisible() == false) continue;
			dobj = currentObject.mDrawableObject;
			
			if(dobj != null) {
				dobj.update(currentObject);
				Env.mRenderSystem.scheduleForDraw(dobj);
			}
		}		
	}
	/**
	 * Schedules every entry regardless of visibility; the next method adds the visibility check.
	 */
	public static final void scheduleObjectsManagerForDraw(ObjectManager objectsManager) {
		FixedSizeArray<BaseObject> objects = objectsManager.getObjects();
		if(objects != null) {
			final Object[] OBJECTS = objects.getArray();
			GameObject currentObject;
			DrawableObject dobj;
			
			final int QUANTITY = objects.getCount(); 
			for(int i = 0; i < QUANTITY; i++) {
				currentObject = (GameObject)OBJECTS[i];
				dobj = currentObject.mDrawableObject;
				if(dobj != null) {
					dobj.update(currentObject);
					Env.mRenderSystem.scheduleForDraw(dobj);
				}
			}
		}
	}
	public static final void scheduleObjectsManagerForDrawOnlyVisibles(ObjectManager objectsManager) {
		FixedSizeArray<BaseObject> objects = objectsManager.getObjects();
		if(objects != null) {
			final Object[] OBJECTS = objects.getArray();
			GameObject currentObject;
			DrawableObject dobj;
			
			final int QUANTITY = objects.getCount(); 
			for(int i = 0; i < QUANTITY; i++) {
				currentObject = (GameObject)OBJECTS[i];
				dobj = currentObject.mDrawableObject;
				if(dobj != null && currentObject.isVisible()) {
					dobj.update(currentObject);
					Env.mRenderSystem.scheduleForDraw(dobj);
				}
			}
		}
	}
	
	public static final void setFacingDirXLookingObject(DynamicGameObject obj, GameObject objectToLook) {
		// A target at exactly the same x gives 1, since sign treats zero as positive.
		obj.mFacingDirection.x = Utils.sign(objectToLook.mRealPosition.x - obj.mRealPosition.x);
	}
	
	public static final void setFacingDirYLookingObject(DynamicGameObject obj, GameObject objectToLook) {
		obj.mFacingDirection.y = Utils.sign(objectToLook.mRealPosition.y - obj.mRealPosition.y);
	}	
	
	public static final void setFacingDirLookingObject(DynamicGameObject obj, GameObject objectToLook) {
		obj.mFacingDirection.x = Utils.sign(objectToLook.mRealPosition.x - obj.mRealPosition.x);
		obj.mFacingDirection.y = Utils.sign(objectToLook.mRealPosition.y - obj.mRealPosition.y);
	}	
	

	
	//Auxiliar data strings
	private static final StringBuilder sStringBuilder = new StringBuilder();
	/**
	 * Minutes are not capped: 125 gives "02:05" and 6000 gives "100:00". The shared builder is
	 * cleared on each call, and toString returns a new String.
	 */
	public static final String getFormatedTimeString(int seconds) {
		final long MIN = seconds/60;
		final long SEC = seconds%60;
		
		sStringBuilder.delete(0, sStringBuilder.length());
		if(MIN < 10) {
			sStringBuilder.append(0);
		}
		sStringBuilder.append(MIN);
		sStringBuilder.append(':');
		if(SEC < 10) {
			sStringBuilder.append(0);
		}
		sStringBuilder.append(SEC);
		
		return sStringBuilder.toString();
	}
}
