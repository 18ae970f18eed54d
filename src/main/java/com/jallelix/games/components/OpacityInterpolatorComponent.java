/*
 * Fades the attached game object's opacity from an initial value to a target value with Lerp,
 * starting by setting the initial opacity. Ending requires getOpacity to equal the target exactly.
 * invert swaps the two values, so the next start fades back the other way.
 */
package com.jallelix.games.components;

import com.jallelix.games.common.Lerp;

/**
 * 		Interpolador que modifica la opacidad de un GameObject para hacer de forma smooth el cambio de la misma.
 *
 */
public class OpacityInterpolatorComponent extends InterpolatorGameComponent {
	
	
	private float mInitialOpacity = 0, mTargetOpacity = 1.0f;
	
	
	public void setInitialOpacity(float initialOpacity) {
		mInitialOpacity = initialOpacity;
	}
	
	public void setTargetOpacity(float targetOpacity) {
		mTargetOpacity = targetOpacity;
	}
	
	public void setOpacityValues(float initialOpacity, float targetOpacity) {
		mInitialOpacity = initialOpacity;
		mTargetOpacity = targetOpacity;
	}
	
	public void start() {
		super.start();
		mGameObject.setOpacity(mInitialOpacity);
	}
	
	protected void updateInterpolation(float timeDuration, float timeElapsed) {
		mGameObject.setOpacity(Lerp.lerp(mInitialOpacity, mTargetOpacity, timeDuration, timeElapsed));
	}

	@Override
	protected boolean mustEnd() {
		return mGameObject.getOpacity() == mTargetOpacity;
	}
	
	@Override
	public void invert(){
		float tmp = mInitialOpacity;
		mInitialOpacity = mTargetOpacity;
		mTargetOpacity = tmp;
	}
	
	@Override
	public void reset() {
		super.reset();
		// After reset both values are 0, unlike the field defaults of 0 and 1, so set them again
		// before reuse.
		mInitialOpacity = 0;
		mTargetOpacity = 0;
	}
}
