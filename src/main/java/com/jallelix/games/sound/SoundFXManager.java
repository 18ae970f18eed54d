package com.jallelix.games.sound;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.jallelix.games.common.Env;

/**
 * Plays short effects on a SoundPool; the cache maps each raw resource id to the pool's sound
 * id, and the last stream started for each resource is kept so it can be resumed or stopped.
 */
class SoundFXManager extends SoundManager {

	private static final int MAX_STREAMS = 8;

	private SoundPool mSoundPool;

	/** Last stream id started for each resource id. */
	private final SparseIntArray mStreams = new SparseIntArray();

	@SuppressWarnings("deprecation")
	public SoundFXManager() {
		super();
		mSoundsCache = new SparseArray<Integer>();
		// Up to eight streams play at once; when a new one would exceed that, the pool itself
		// drops a stream.
		mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Loads the raw resource into the pool; the looping flag is chosen when playing, not here.
	 */
	@Override
	protected Object loadSound(int resId, boolean looping) {
		if (mSoundPool == null) {
			return null;
		}
		// The load runs in the background. Playing before it finishes plays nothing and returns
		// stream 0.
		final int soundId = mSoundPool.load(Env.mAplicationContext, resId, 1);
		// Sound id 0 means the load failed; null keeps it out of the usable cache.
		return (soundId != 0) ? Integer.valueOf(soundId) : null;
	}

	/**
	 * Plays a loaded effect at the current volume, once or looping; nothing happens while effects
	 * are disabled or the effect is not loaded.
	 */
	public void play(int resId, boolean looping) {
		if (!mSoundEnabled || mSoundPool == null) {
			return;
		}
		final Integer soundId = (Integer) mSoundsCache.get(resId);
		if (soundId != null) {
			// Loop -1 repeats until stopped and 0 plays once; rate 1.0 is normal speed.
			final int streamId = mSoundPool.play(soundId, mVolume, mVolume, 1, looping ? -1 : 0, 1.0f);
			if (streamId != 0) {
				// A second play of the same resource replaces the kept stream id.
				mStreams.put(resId, streamId);
			}
		}
	}

	/**
	 * Resumes the last stream started for the resource id, if it was paused.
	 */
	public void resume(int resId) {
		if (mSoundPool == null) {
			return;
		}
		final int streamId = mStreams.get(resId, 0);
		if (streamId != 0) {
			mSoundPool.resume(streamId);
		}
	}

	@Override
	public void pauseAll() {
		if (mSoundPool != null) {
			// autoResume resumes only the streams that autoPause paused.
			mSoundPool.autoPause();
		}
	}

	@Override
	public void resumeAll() {
		if (mSoundPool != null) {
			mSoundPool.autoResume();
		}
	}

	@Override
	public void stopAll() {
		if (mSoundPool != null) {
			final int len = mStreams.size();
			for (int i = 0; i < len; i++) {
				mSoundPool.stop(mStreams.valueAt(i));
			}
		}
		// Cleared even without a pool, so no stream ids outlive it.
		mStreams.clear();
	}

	/**
	 * Releases the pool; later calls do nothing.
	 */
	@Override
	public void destroy() {
		if (mSoundPool != null) {
			// Has to come before release, while the pool can still stop the streams.
			stopAll();
			mSoundPool.release();
			mSoundPool = null;
		}
		mSoundsCache.clear();
	}
}
