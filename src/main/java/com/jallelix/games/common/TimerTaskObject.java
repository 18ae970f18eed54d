/*
 * Runs a task's update each time a countdown expires, then restarts the countdown with a random
 * time. A loop budget ends the object after its runs, unless it is LOOP_FOREVER.
 */
package com.jallelix.games.common;

import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

public class TimerTaskObject extends GameObject {
	public static final int LOOP_FOREVER = -999;
	
	private final int LOOPS_COUNT;
	private final BaseObject TASK;
	private final float TIME;
	private final float TIME_RANGE;
	
	private float mCurrentTime;
	private int mLoops;
	
	public TimerTaskObject(float time, int loops, BaseObject task) {
		this(time, time, loops, task);
	}
	
	public TimerTaskObject(float minTime, float maxTime, int loops, BaseObject task) {
		super(0f, 0f);

		LOOPS_COUNT = loops;
		TIME = minTime;
		// The time is drawn from [minTime, minTime + |maxTime - minTime|), so swapped bounds still
		// start at minTime.
		TIME_RANGE = Math.abs(maxTime-minTime);
		
		mCurrentTime = TIME + (TIME_RANGE * Utils.randomInstance.nextFloat());
		mLoops = LOOPS_COUNT;
		
		TASK = task;
	}
	
	/**
	 * Called to restart the timer and loops
	 */
	public void restart() {
		mLoops = LOOPS_COUNT;
		mCurrentTime = TIME + (TIME_RANGE * Utils.randomInstance.nextFloat());
	}
	
	@Override
	public void update(float timeStep, BaseObject c) {
		if(isAlive() == false) {
			return;
		}
		
		mCurrentTime -= timeStep;
		if(mCurrentTime <= 0) {
			// With loops = 2 the task runs at the first and second expiry, and the object dies at
			// the third; loops = 0 never runs it.
			if(mLoops != LOOP_FOREVER) {
				mLoops--;
				if(mLoops < 0) {
					setAlive(false);
					return;
				}
			}
			
			TASK.update(timeStep, this);
			mCurrentTime = TIME + (TIME_RANGE * Utils.randomInstance.nextFloat());
		}
	}
}
