package com.jallelix.games.common;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.core.GSprite;

public class SpriteHelper {
	
	private SpriteHelper() {
		
	}
	
	/**
	 * Returns a new rect with the given frame rect of the sprite, scaled
	 * 
	 * @param gSprite
	 * @param frame used sprite frame
	 * @param rectIndex frame rect index
	 * @param scale
	 * @return
	 */
	public final static Rect2 getFrameRect(final GSprite gSprite, int frame, int rectIndex, float scale) {
		return getFrameRect(new Rect2(), gSprite, frame, rectIndex, scale);
	}
	
	/**
	 * Fills the target rect with the given frame rect of the sprite, scaled
	 * 
	 * @param targetRect
	 * @param gSprite
	 * @param frame used sprite frame
	 * @param rectIndex frame rect index
	 * @param scale
	 * @return
	 */
	public final static Rect2 getFrameRect(Rect2 targetRect, final GSprite gSprite, int frame, int rectIndex, float scale) {
		// The target is reset before the sprite fills it, so fields the sprite does not write do
		// not keep old values.
		targetRect.reset();
		gSprite.getFrameRect(frame, rectIndex, targetRect);
		
		// Position is scaled along with size, so the rect scales about the origin and not about
		// its own corner.
		targetRect.x *= scale;
		targetRect.y *= scale;
		targetRect.width *= scale;
		targetRect.height *= scale;
		
		return targetRect;
	}
}
