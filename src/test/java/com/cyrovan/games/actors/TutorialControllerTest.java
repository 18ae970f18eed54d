/*
 * Adds two steps and advances with nextTutorialStep. The first call gives the first step while
 * still in the tutorial. The second reaches the last step, which counts as finished and no longer
 * in a step, and a third call gives step 0.
 */
package com.cyrovan.games.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TutorialControllerTest {

	@Test
	public void stepsComeOutInOrderAndTheLastOneIsNoLongerInTheTutorial() {
		TutorialController tutorial = new TutorialController();
		tutorial.addSteep(TutorialController.TUTO_STEP_GET_BANANAS);
		tutorial.addSteep(TutorialController.TUTO_STEP_LEAVE_BANANAS_IN_BOX);

		tutorial.nextTutorialStep();
		assertEquals(TutorialController.TUTO_STEP_GET_BANANAS, tutorial.getCurrentTutorialStep());
		assertTrue(tutorial.isInTutorialStep());
		assertFalse(tutorial.isFinished());

		tutorial.nextTutorialStep();
		assertEquals(TutorialController.TUTO_STEP_LEAVE_BANANAS_IN_BOX, tutorial.getCurrentTutorialStep());
		assertFalse(tutorial.isInTutorialStep());
		assertTrue(tutorial.isFinished());

		tutorial.nextTutorialStep();
		assertEquals(0, tutorial.getCurrentTutorialStep());
	}
}
