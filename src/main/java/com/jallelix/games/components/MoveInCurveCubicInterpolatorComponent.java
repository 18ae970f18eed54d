/*
 * Moves the attached game object along a cubic Bezier curve from a start point, through two
 * control points, to a target. start() sends the base start event and then places the object on
 * the start point. After that, each base update sets one curve point until the elapsed time
 * reaches the duration.
 */
package com.jallelix.games.components;

import com.jallelix.games.common.Lerp;
import com.jallelix.games.common.Vector2;

public class MoveInCurveCubicInterpolatorComponent extends InterpolatorGameComponent {
	
	private Vector2 mInitialPos, mTargetPos;
	private Vector2 mControlPoint1, mControlPoint2;
	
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
	
	public void setControlPoints(Vector2 ctrPoint1, Vector2 ctrPoint2) {
		mControlPoint1 = ctrPoint1;
		mControlPoint2 = ctrPoint2;
	}
	
	/**
	 * The game object and start point must be set before this runs, because neither is
	 * null-checked here.
	 */
	public void start() {
		super.start();
		mGameObject.setPos(mInitialPos);
	}
	
	/**
	 * Both axes use the same curve parameter, so x and y always stay on a single point of the
	 * curve.
	 */
	protected void updateInterpolation(float timeDuration, float timeElapsed) {
		// Elapsed time is divided by the duration, so the curve spans parameter 0 to 1 whatever
		// the duration.
		float x = Lerp.bezierCubic(timeElapsed / timeDuration, mInitialPos.x, mControlPoint1.x, mControlPoint2.x, mTargetPos.x);
		float y = Lerp.bezierCubic(timeElapsed / timeDuration, mInitialPos.y, mControlPoint1.y, mControlPoint2.y, mTargetPos.y);
		
		mGameObject.setPos(x, y);
	}
	
	@Override
	public void reset() {
		super.reset();
		mInitialPos = null;
		mTargetPos = null;
	}
}
