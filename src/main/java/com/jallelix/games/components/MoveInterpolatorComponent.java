/*
 * Moves the attached game object in a straight line from a start position to a target, using Lerp
 * on each axis. start() places the object at the start position. Base updates then set
 * interpolated positions until the object sits exactly on the target, because mustEnd here ignores
 * the duration.
 */
package com.jallelix.games.components;

import com.jallelix.games.common.Lerp;
import com.jallelix.games.common.Vector2;

public class MoveInterpolatorComponent extends InterpolatorGameComponent {
	
	private Vector2 mInitialPos, mTargetPos;
	
	
	public void setInitialPos(Vector2 initialPos) {
		mInitialPos = initialPos;
	}
	
	public void setTargetPos(Vector2 targetPos) {
		mTargetPos = targetPos;
	}
	
	public void setPosValues(Vector2 initialPos, Vector2 targetPos) {
		mInitialPos = initialPos;
		mTargetPos = targetPos;
	}
	
	public void start() {
		super.start();
		mGameObject.setPos(mInitialPos);
	}
	
	protected void updateInterpolation(float timeDuration, float timeElapsed) {
			
		float x = Lerp.lerp(mInitialPos.x, mTargetPos.x, timeDuration, timeElapsed);
		float y = Lerp.lerp(mInitialPos.y, mTargetPos.y, timeDuration, timeElapsed);
		
		mGameObject.setPos(x, y);
	}
	
	@Override
	protected boolean mustEnd() {
		return mGameObject.mRealPosition.equalsTo(mTargetPos);
	}
	
	public void invert(){
		Vector2 tmp = mInitialPos;
		mInitialPos = mTargetPos;
		mTargetPos = tmp;
	}
	
	@Override
	public void reset() {
		super.reset();
		mInitialPos = null;
		mTargetPos = null;
	}
}
