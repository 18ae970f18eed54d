/*
 * Base for the sound managers, holding a resource-id cache, an enabled flag and a volume, and
 * loading through the subclass's loadSound() only when allowed.
 */
package com.jallelix.games.sound;

import android.util.SparseArray;

import com.jallelix.games.common.Env;

abstract class SoundManager {

	protected SparseArray 		mSoundsCache;
	protected boolean 			mSoundEnabled;
	protected float 			mVolume = 1.f;

	protected abstract Object loadSound(int resId, boolean looping);

	/**
	 * Does nothing while sound is disabled (the default), when the id is already cached, or when
	 * no application context is set; a null result is not cached.
	 */
	public final void load(int resId, boolean looping) {
		if (mSoundEnabled) {
			if (mSoundsCache.indexOfKey(resId) < 0) {
				if (Env.mAplicationContext != null) {
					Object ob = loadSound(resId, looping);
					if (ob != null)
						mSoundsCache.put(resId, ob);
				}
			}
		}
	}

	public final void load(int resId) {
		load(resId, true);
	}

	final void setSoundEnable(boolean enable) {
		mSoundEnabled = enable;
	}

	public final boolean getSoundEnabled() {
		return mSoundEnabled;
	}

	public abstract void pauseAll();

	public abstract void resumeAll();

	public abstract void stopAll();

	public abstract void destroy();

	public float getVolume() {
		return mVolume;
	}

	public void setVolume(float value) {
		mVolume = value;
	}
}
