/*
 * Checks the curve-move components and the move sequencer, driving them with fixed time steps. The
 * curve components must place their object halfway at half their duration. The sequencer must stop
 * exactly on its destination whether a step overshoots it or lands on it.
 */
package com.jallelix.games.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallelix.games.common.Env;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.tilemap.CameraSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MoveComponentsTest {

	private static final float EPS = 0.001f;

	@Before
	public void setUp() {
		// A camera is placed in the shared Env before each test and removed after it, so no other
		// test inherits it.
		Env.mCameraSystem = new CameraSystem(20f, 20f);
	}

	@After
	public void tearDown() {
		Env.mCameraSystem = null;
	}

	@Test
	public void curveMovesOfTwoSecondsAreHalfwayAfterOneSecond() {
		GameObject cubicObject = new GameObject(0, 0);
		MoveInCurveCubicInterpolatorComponent cubic = new MoveInCurveCubicInterpolatorComponent();
		cubic.setGameObject(cubicObject);
		cubic.setPosValues(new Vector2(0, 0), new Vector2(100, 0));
		// Both curves are set up symmetric about x = 50, with the cubic's controls on its end
		// points and the quadratic's control at the midpoint, so half of the two-second duration
		// puts both objects at 50.
		cubic.setControlPoints(new Vector2(0, 0), new Vector2(100, 0));
		cubic.setTimeDuration(2f);
		cubic.start();

		GameObject quadraticObject = new GameObject(0, 0);
		MoveInCurveQuadraticInterpolatorComponent quadratic = new MoveInCurveQuadraticInterpolatorComponent();
		quadratic.setGameObject(quadraticObject);
		quadratic.setPosValues(new Vector2(0, 0), new Vector2(100, 0));
		quadratic.setControlPoint(new Vector2(50, 0));
		quadratic.setTimeDuration(2f);
		quadratic.start();

		// the first update steps at time 0, the second at 1 second
		for (int i = 0; i < 2; i++) {
			cubic.update(1f, null);
			quadratic.update(1f, null);
		}

		assertEquals(50f, cubicObject.mRealPosition.x, EPS);
		assertEquals(50f, quadraticObject.mRealPosition.x, EPS);
	}

	private static DynamicGameObject mover(float speed, float destinationX) {
		DynamicGameObject object = new DynamicGameObject(1, 0, 0);
		MoveSequencerGameComponent sequencer = new MoveSequencerGameComponent(object, 0, 0);
		object.add(sequencer);
		// A speed of 100 with steps of 0.1 seconds moves the object 10 per update.
		object.setVelocity(speed, 0);
		sequencer.setDestinyPos(destinationX, 0);
		return object;
	}

	@Test
	public void aMoveStopsAtItsDestinationWhetherAStepPassesItOrLandsOnIt() {
		// steps of 10: the second one passes 15
		DynamicGameObject passing = mover(100, 15);
		// steps of 10: the first one lands on 10
		DynamicGameObject landing = mover(100, 10);

		for (int i = 0; i < 4; i++) {
			passing.update(0.1f, null);
			landing.update(0.1f, null);
		}

		// The passing mover reaches 10 and then would reach 20, but it ends clamped on 15; the
		// landing mover hits 10 exactly on its first step.
		assertEquals(15f, passing.mRealPosition.x, EPS);
		assertEquals(10f, landing.mRealPosition.x, EPS);
		// The sequencer is the only component added, so it is at index 0.
		assertTrue(((MoveSequencerGameComponent) passing.getObjects().get(0)).moveEnded());
		assertTrue(((MoveSequencerGameComponent) landing.getObjects().get(0)).moveEnded());
	}
}
