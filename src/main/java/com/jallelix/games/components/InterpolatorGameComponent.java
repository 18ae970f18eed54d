package com.jallelix.games.components;

import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

/**
 * 		Super Class para Interpoladores de GameObjects.
 */
public class InterpolatorGameComponent extends GameComponent {
	
	/**
	 * Event codes passed to onInterpolationEvent; both the target object and the listener get each
	 * one.
	 */
	public static final int EVENT_START = 987654321;
	public static final int EVENT_INTERRUPTED = 987654323;
	public static final int EVENT_ENDS = 987654322;
	private boolean mIsRunning = false;
	protected GameObject mGameObject;
	private float mTimeDuration;
	private float mTimeElapsed;
	private int mId = -1;
	protected GameObject mEventListener;


	public void setGameObject(GameObject gameObject) {
		mGameObject = gameObject;
	}
	
	public void setTimeDuration(float timeDuration) {
		mTimeDuration = timeDuration;
	}
	
	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}
	
	public void setEventListener(GameObject listener) {
		mEventListener = listener;
	}

	/**
	 * Restarts the clock at zero and fires EVENT_START even if already running, so a second call
	 * restarts without any EVENT_INTERRUPTED.
	 */
	public void start() {
		mIsRunning = true;
		mTimeElapsed = 0.0f;
		if(mGameObject != null) {
			mGameObject.onInterpolationEvent(mId, EVENT_START, null);
		}
		if(mEventListener != null) {
			mEventListener.onInterpolationEvent(mId, EVENT_START, null);
		}
	}
	
	/**
	 * Does nothing unless running, so EVENT_INTERRUPTED fires at most once per run; listeners are
	 * notified before the flag clears.
	 */
	public void interrupt() {
		if(mIsRunning){
			if(mGameObject != null) {
				mGameObject.onInterpolationEvent(mId, EVENT_INTERRUPTED, null);
			}
			if(mEventListener != null) {
				mEventListener.onInterpolationEvent(mId, EVENT_INTERRUPTED, null);
			}
			mIsRunning = false;
		}
	}
	
	public boolean isIsRunning() {
		return mIsRunning;
	}

	/**
	 * Final so subclasses shape motion only through updateInterpolation and mustEnd. The end check
	 * runs before the step, so EVENT_ENDS comes one update after the last step.
	 */
	@Override
	public final void update(float deltaTime, BaseObject parent) {
		if(mIsRunning) {
			if(mustEnd()) {
				mIsRunning = false;
				if(mGameObject != null) {
					mGameObject.onInterpolationEvent(mId, EVENT_ENDS, null);
				}
				if(mEventListener != null) {
					mEventListener.onInterpolationEvent(mId, EVENT_ENDS, null);
				}
				
			}else {
				updateInterpolation(mTimeDuration, mTimeElapsed);
			}
			// Elapsed time advances after the step, so the first step always sees zero; with
			// deltas of 0.5 and a duration of 1, steps run at 0 and 0.5 and it ends on the third
			// update.
			mTimeElapsed += deltaTime;
		}
	}
	
	/**
	 * 	Método invocado durante el update, para actualización dependiente del GameObject java. Se invoca hasta el fin de la interpolación.
	 * Debe ser overwritten por subclases
	 * @param timeDuration : tiempo de la interpolación.
	 * @param timeElapsed : tiempo transcurrido.
	 */
	protected void updateInterpolation(float timeDuration, float timeElapsed) {}
	
	/**
	 * 	Debe ser overwritten por subclases.
	 */
	public void invert() {}
	
	/**
	 * 	Devuelve true si el componente terminó, segùn lo esperado.
	 * Por default, retorna la condición timeElapsed >= timeDuration.
	 */
	protected boolean mustEnd() {
		return mTimeElapsed >= mTimeDuration;
	}

	/**
	 * Clears everything, listener included, so a reused instance needs its object, duration and id
	 * set again.
	 */
	@Override
	public void reset() {
		super.reset();
		mIsRunning = false;
		mTimeDuration = 0.0f;
		mTimeElapsed = 0.0f;
		mGameObject = null;
		mEventListener = null;
		mId = -1;
	}
}
