package com.jallelix.games.components;

import com.jallelix.games.common.Lerp;
import com.jallelix.games.common.Vector2;

/**
 * 	Interpolador que mueve a un GameObject de una posición inicial a a una final utilizando una quadratic bezier curve.
 *
 */
public class MoveInCurveQuadraticInterpolatorComponent extends InterpolatorGameComponent {
	
	private Vector2 mInitialPos, mTargetPos;
	private Vector2 mControlPoint;
	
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
	
	public void setControlPoint(Vector2 ctrPoint) {
		mControlPoint = ctrPoint;
	}
	
	/**
	 * Ends on timeout or on reaching the target exactly, whichever comes first.
	 */
	@Override
	protected boolean mustEnd() {
		return super.mustEnd() || mGameObject.mRealPosition.equalsTo(mTargetPos);
	}
	
	/**
	 * Swaps only the end points; the control point stays, so the reverse path bends toward the
	 * same point.
	 */
	public void invert(){
		Vector2 tmp = mInitialPos;
		mInitialPos = mTargetPos;
		mTargetPos = tmp;
	}
	
	public void start() {
		super.start();
		mGameObject.setPos(mInitialPos);
	}
	
	protected void updateInterpolation(float timeDuration, float timeElapsed) {
		// Elapsed time over the duration is the curve parameter, so any duration follows the
		// whole curve.
		float x = Lerp.bezierQuadratic(timeElapsed / timeDuration, mInitialPos.x, mControlPoint.x, mTargetPos.x);
		float y = Lerp.bezierQuadratic(timeElapsed / timeDuration, mInitialPos.y, mControlPoint.y, mTargetPos.y);
		
		mGameObject.setPos(x, y);
	}
	
	/**
	 * The control point is not cleared and survives a reset.
	 */
	@Override
	public void reset() {
		super.reset();
		mInitialPos = null;
		mTargetPos = null;
	}
}
