package com.jallelix.games.components;

import com.jallelix.games.common.Lerp;

/**
 * This component allows to move a value between two points.
 * You need to create an implementation or use an instance of this and set the values directly. 
*/
public class ValueInterpolatorComponent extends InterpolatorGameComponent {

	private float mInitialValue = 0;
	private float mTargetValue = 1;
	private float mCurrentValue = 0;
	
	public void setInitialValue(float value) {
		mInitialValue = value;
	}
	
	public void setTargetValue(float value) {
		mTargetValue = value;
	}
	
	public void setValues(float initialValue, float targetValue) {
		mCurrentValue = initialValue;
		mInitialValue = initialValue;
		mTargetValue = targetValue;
	}
	
	@Override
	public void start() {
		super.start();
		
		// Restarting always begins from the initial value, even after setValues or invert.
		mCurrentValue = mInitialValue;
	}
	
	@Override
	protected void updateInterpolation(float timeDuration, float timeElapsed) {
		mCurrentValue = Lerp.lerp(mInitialValue, mTargetValue, timeDuration, timeElapsed);
	}
	
	@Override
	protected boolean mustEnd() {
		// Exact float equality, so this relies on Lerp returning exactly the target value at the
		// end of the duration.
		return mCurrentValue == mTargetValue;
	}
	
	@Override
	public void invert() {
		// Swaps the endpoints only; the current value is left as it is until the next update or
		// start.
		float aux = mInitialValue;
		mInitialValue = mTargetValue;
		mTargetValue = aux;
	}
	
	@Override
	public void reset() {
		super.reset();
		
		// Both endpoints become 0 while mCurrentValue keeps its last value, so values must be set
		// again before reuse.
		mInitialValue = 0;
		mTargetValue = 0;
	}
	
	public float getCurrentValue() {
		return mCurrentValue;
	}
}
