/*
 * A font actor whose opacity pulses between 0.1 and 1, changing by one unit per second of elapsed
 * time.
 */
package com.jallelix.games.objects;

import com.jallelix.games.core.GSprite;

public class BlinkingFontActor extends FontActor {

	protected boolean mIncreaseOpacity = false;

	public BlinkingFontActor(GSprite sprite, float x, float y) {
		super(sprite, x, y);
		setOpacity(0.1f);
		mIncreaseOpacity = true;
	}

	@Override
	public void update(float seconds, BaseObject parent) {
		if (mIncreaseOpacity) {
			// Opacity can pass 1 or drop below 0.1 by up to one frame's seconds before the
			// direction flips.
			mOpacity += seconds;

			if (mOpacity >= 1f)
				mIncreaseOpacity = false;
		} else {
			mOpacity -= seconds;

			if (mOpacity <= 0.1f)
				mIncreaseOpacity = true;
		}

		super.update(seconds, parent);
	}

}
