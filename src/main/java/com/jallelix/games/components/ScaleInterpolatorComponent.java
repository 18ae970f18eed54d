/*
 * Resizes the attached game object by applying one Lerp value to both its x and y scale, starting
 * from the initial scale. invert swaps the initial and target values, so the next run undoes the
 * previous resize.
 */
package com.jallelix.games.components;

import com.jallelix.games.common.Lerp;

/**
 * 		Interpolador que modifica el scale de un GameObject para hacer de forma smooth el resize del mismo.
 *
 */
public class ScaleInterpolatorComponent extends InterpolatorGameComponent {
	
	
	private float mInitialScale = 0, mTargetScale = 1.0f;
	
	
	public void setInitialScale(float initialScale) {
		mInitialScale = initialScale;
	}
	
	public void setTargetScale(float targetScale) {
		mTargetScale = targetScale;
	}
	
	public void setScaleValues(float initialScale, float targetScale) {
		mInitialScale = initialScale;
		mTargetScale = targetScale;
	}
	
	public void start() {
		super.start();
		mGameObject.setScale(mInitialScale, mInitialScale);
	}
	
	protected void updateInterpolation(float timeDuration, float timeElapsed) {
		float scale = Lerp.lerp(mInitialScale, mTargetScale, timeDuration, timeElapsed);
		mGameObject.setScale(scale, scale);
	}

	@Override
	protected boolean mustEnd() {
		// Only the x scale is checked, which works because every scale this class sets is uniform.
		return mGameObject.getScaleX() == mTargetScale;
	}
	
	@Override
	public void invert(){
		float tmp = mInitialScale;
		mInitialScale = mTargetScale;
		mTargetScale = tmp;
	}
	
	@Override
	public void reset() {
		super.reset();
		mInitialScale = 0;
		mTargetScale = 0;
	}
}
