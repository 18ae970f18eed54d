package com.cyrovan.games.actors;

import java.util.LinkedList;

public class TutorialController {
	
	private static final String TAG = "TutorialController";
	
	// Tuto steps constants. Tuto step 0 means no tutorial should be executed 
	public static final int TUTO_STEP_GET_BANANAS = 1; // arrows => get the bananas
	public static final int TUTO_STEP_LEAVE_BANANAS_IN_BOX = 2; // arrows => leave the bananas in the box to move a stone
	public static final int TUTO_STEP_MOVE_THE_STONE = 3; // touch barrel to change behavior => move the stone to the bomb box
	public static final int TUTO_STEP_GET_THE_BOMB_BOX = 5; // arrows => get the bombs box
	public static final int TUTO_STEP_GOTO_THE_STONE = 6;
	public static final int TUTO_STEP_PUT_THE_BOMB_IN_STONE = 8; // barrel => put the bomb on the stone
	public static final int TUTO_STEP_FLY = 9; // propeller => fly the stoned bomb
	public static final int TUTO_STEP_FLY_TO_X = 100;
	public static final int TUTO_STEP_FLY_WELL_DONE = 10;
	public static final int TUTO_STEP_PRESS_CRUSH = 101;
	public static final int TUTO_STEP_GET_RED_KEY = 102;
	public static final int TUTO_STEP_OPEN_DOOR = 103;
	public static final int TUTO_STEP_APPLY_SKILLS = 104;
	
	private static final int TUTO_STEP_NONE = 0;	
	
	private int mCurrentTutorialStep = TUTO_STEP_NONE;
	
	private final LinkedList<Integer> mStepsFifo = new LinkedList<Integer>();
	
	public void addSteep(final int step) {
		mStepsFifo.addLast(step);
	}
	
	/**
	 * Pops the next queued step; with an empty queue the current step becomes 0, meaning no
	 * tutorial.
	 */
	public void nextTutorialStep() {
		if (!mStepsFifo.isEmpty()) {
			mCurrentTutorialStep = mStepsFifo.removeFirst();
		} else {
			mCurrentTutorialStep = TUTO_STEP_NONE;
		}
	}

	/**
	 * True as soon as the queue is empty, even while the last popped step is still current.
	 */
	public boolean isFinished() {
		return mStepsFifo.isEmpty();
	}
	
	/**
	 * False on the last step too, because that step has already left the queue.
	 */
	public boolean isInTutorialStep() {
		return !mStepsFifo.isEmpty() && mCurrentTutorialStep != TUTO_STEP_NONE;
	}

	public int getCurrentTutorialStep() {
		return mCurrentTutorialStep;
	}
}
