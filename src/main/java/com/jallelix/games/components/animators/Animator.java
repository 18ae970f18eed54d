/*
 * Base for timed animations run as components: execute arms a start delay, update advances
 * whichever delay timer is running and then calls onUpdate, and subclasses call stopAnimation to
 * arm a stop delay. The state moves from IDLE to READY_TO_RUN, RUNNING and STOPPED and never
 * returns to IDLE, so an instance runs once.
 */
package com.jallelix.games.components.animators;

import com.jallelix.games.common.TimerTaskObject;
import com.jallelix.games.components.GameComponent;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

public abstract class Animator extends GameComponent implements Command {

	protected final float timeDuration;
	protected final float startTimeDelay;
	protected final float stopTimeDelay;
	protected final GameObject targetObject;
	
	/**
	 * Each timer's callback turns the timer off and sets the state, so it fires once per arming.
	 */
	private final TimerTaskObject startTimerTaskObject;
	private final TimerTaskObject stopTimerTaskObject;
	
	private static final int STATE_IDLE = -1;
	private static final int STATE_READY_TO_RUN = 3333;
	private static final int STATE_RUNNING = 7777;
	private static final int STATE_STOPPED = 99999;
	private int mState = STATE_IDLE;
	
	public Animator(GameObject targetObject, float timeDuration, float startTimeDelay, float stopTimeDelay) {
		this.targetObject = targetObject;
		this.timeDuration = timeDuration;
		this.startTimeDelay = startTimeDelay;
		this.stopTimeDelay = stopTimeDelay;
		
		startTimerTaskObject = new TimerTaskObject(startTimeDelay, 1, new BaseObject() {	
			@Override
			public void update(float deltaTime, BaseObject parent) {
				startTimerTaskObject.setAlive(false);
				mState = STATE_RUNNING;
				onStart();
			}
		});
		startTimerTaskObject.setAlive(false);
		
		stopTimerTaskObject = new TimerTaskObject(stopTimeDelay, 1, new BaseObject() {	
			@Override
			public void update(float deltaTime, BaseObject parent) {
				stopTimerTaskObject.setAlive(false);
				mState = STATE_STOPPED;
				onStop();
			}
		});		
		stopTimerTaskObject.setAlive(false);		
	}
	
	/**
	 * Starts the animation once, after the start delay has elapsed.
	 */
	public void execute() {
		// Only an idle animator reacts; repeated calls, or calls after it stopped, are ignored.
		if (mState == STATE_IDLE) {
			mState = STATE_READY_TO_RUN;
				
			startTimerTaskObject.setAlive(true);
		}
	}
	
	public boolean wasStopped() {
		return (mState == STATE_STOPPED);
	}
	
	protected void stopAnimation() {
		// The stop delay only advances once the start timer is no longer alive, because update
		// checks the start timer first.
		stopTimerTaskObject.setAlive(true);
	}
	
	/**
	 * Final because subclasses update through onUpdate, which also tells whether a start or stop delay is running.
	 */
	@Override
	public final void update(float deltaTime, BaseObject parent) {
		// Idle and stopped animators get no onUpdate calls; READY_TO_RUN and RUNNING both pass.
		if (mState == STATE_IDLE || mState == STATE_STOPPED) {		
			return;
		}

		boolean isInDelayTime = false;		
		
		// isInDelayTime tells onUpdate that a start or stop delay is still counting, for example
		// before onStart has run.
		if (startTimerTaskObject.isAlive()) {
			isInDelayTime = true;
			
			startTimerTaskObject.update(deltaTime, this);
		} else if (stopTimerTaskObject.isAlive()) {
			isInDelayTime = true;
			
			stopTimerTaskObject.update(deltaTime, this);			
		}
		
		onUpdate(deltaTime, isInDelayTime);
	}
	
	protected abstract void onUpdate(float deltaTime, boolean isInDelayTime);
	protected abstract void onStart();
	protected abstract void onStop();
}
