/*
 * Plays background music by resource id, keeping one GameMusicPlayer per id in the inherited
 * cache. play() pauses the players that are playing, loads a fresh one and records its id in
 * currentMusic. pauseAll(), resumeAll(), stopAll() and destroy() each move a set currentMusic into
 * previousMusic and reset it to -1, which is the state play() needs before it starts anything.
 * Passing MUSIC_PREVIOUS replays previousMusic.
 */
package com.jallelix.games.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseArray;

import com.jallelix.games.common.Env;
import com.jallelix.games.core.GLib;

class MusicManager extends SoundManager {

	private static final String 	TAG 				= "MusicManager";

	/**
	 * Shares -1 with the "no track" value of currentMusic and previousMusic.
	 */
	private static final int MUSIC_PREVIOUS = -1;

	private int currentMusic = -1;
	private int previousMusic = -1;

	/**
	 * Wraps a MediaPlayer so each call catches and logs exceptions, and tracks whether pause()
	 * came after the last start().
	 */
	private static class GameMusicPlayer {

		private static final String TAG = "GameMusicPlayer";
		private MediaPlayer mPlayer;
		/**
		 * Set even when the underlying pause threw; resumeAll() restarts only players with this
		 * flag.
		 */
		private boolean isInPause;

		/**
		 * Returns null, not a wrapper, when MediaPlayer.create fails.
		 */
		public static GameMusicPlayer create(Context context, int resid) {
			GameMusicPlayer gm = new GameMusicPlayer();
			gm.mPlayer = MediaPlayer.create(context, resid);
			if (gm.mPlayer == null)
				gm = null;

			return gm;
		}

		public void setLooping(boolean looping) {
			try {
				mPlayer.setLooping(looping);
			} catch (Exception e) {
				GLib.Error(TAG, "setLooping: ", e);
			}
		}

		public void setVolume(float leftVolume, float rightVolume) {
			try {
				mPlayer.setVolume(leftVolume, rightVolume);
			} catch (Exception e) {
				GLib.Error(TAG, "setVolume: ", e);
			}
		}

		public void release() {
			try {
				mPlayer.release();
			} catch (Exception e) {
				GLib.Error(TAG, "release: ", e);
			}
		}

		public void stop() {
			try {
				mPlayer.stop();
			} catch (Exception e) {
				GLib.Error(TAG, "stop: ", e);
			}
		}

		public boolean isPlaying() {
			boolean isPlaying = false;
			try {
				isPlaying = mPlayer.isPlaying();
			} catch (Exception e) {
				GLib.Error(TAG, "isPlaying: ", e);
			}
			return isPlaying;
		}

		public void start() {
			isInPause = false;
			try {
				mPlayer.start();
			} catch (Exception e) {
				GLib.Error(TAG, "start: ", e);
			}
		}

		public void pause() {
			try {
				mPlayer.pause();
			} catch (Exception e) {
				GLib.Error(TAG, "pause: ", e);
			}
			isInPause = true;
		}

		public boolean isInPause() {
			return isInPause;
		}
	}

	public MusicManager() {
		super();
		currentMusic = -1;
		previousMusic = -1;
		// load() and every loop here depend on this assignment, because the base class leaves the
		// cache unset.
		mSoundsCache = new SparseArray<GameMusicPlayer>();
	}

	/**
	 * Returns null when the track cannot be created; otherwise the player starts at the stored
	 * mVolume.
	 */
	@Override
	protected Object loadSound(int resId, boolean looping) {

		GameMusicPlayer mp = GameMusicPlayer.create(Env.mAplicationContext,
				resId);

		if (mp != null) {
			mp.setVolume(mVolume, mVolume);
			mp.setLooping(looping);
		}
		return mp;
	}

	public void play(int resId) {
		play(resId, false, true);
	}

	public void play(int resId, boolean looping) {
		play(resId, false, looping);
	}

	public boolean isMusicPlaying(int resId) {
		GameMusicPlayer gmp = (GameMusicPlayer) mSoundsCache.get(resId);
		return gmp != null && gmp.isPlaying();
	}

	/**
	 * Public callers pass forceChange false, so a track starts only while currentMusic is -1; once
	 * it is set, further calls are ignored until pauseAll(), resumeAll(), stopAll() or destroy()
	 * runs. Example: with previousMusic -1, play(MUSIC_PREVIOUS) gives playIdx -1, which equals
	 * currentMusic, so it returns. currentMusic is set before loading, so it holds the id even if
	 * loading fails.
	 */
	private void play(final int resId, boolean forceChange, boolean looping) {

		if (forceChange || currentMusic <= -1) {
			if (!mSoundEnabled)
				return;

			int playIdx = resId;
			if (playIdx == MUSIC_PREVIOUS) {
				playIdx = previousMusic;
			}

			if (currentMusic == playIdx)
				return;

			// pause the music currently playing, also a track that resumeAll() restarted, which is
			// playing while currentMusic is -1
			if (currentMusic != -1) {
				// Records the outgoing track so MUSIC_PREVIOUS can return to it; pauseAll() then
				// clears currentMusic, which is set again below.
				previousMusic = currentMusic;
			}
			pauseAll();
			currentMusic = playIdx;

			// A new player is created on every call and replaces any cached entry for the same id,
			// which is released.
			final GameMusicPlayer music = (GameMusicPlayer) loadSound(playIdx,
					looping);
			if (music != null) {
				final GameMusicPlayer replaced = (GameMusicPlayer) mSoundsCache.get(playIdx);
				if (replaced != null)
					replaced.release();
				mSoundsCache.put(playIdx, music);
				music.start();
			}
		}
	}

	/**
	 * Only players that are playing get paused, so isInPause marks just those.
	 */
	@Override
	public void pauseAll() {
		final int len = mSoundsCache.size();
		GameMusicPlayer gm;
		for (int i = 0; i < len; i++) {
			gm = (GameMusicPlayer) mSoundsCache.valueAt(i);
			if (gm != null) {
				if (gm.isPlaying())
					gm.pause();
			}
		}
		if (currentMusic != -1)
			previousMusic = currentMusic;
		currentMusic = -1;
	}

	/**
	 * Clearing currentMusic afterwards lets the next play() through, and that call pauses the
	 * resumed track.
	 */
	@Override
	public void resumeAll() {
		final int len = mSoundsCache.size();
		GameMusicPlayer gm;
		for (int i = 0; i < len; i++) {
			gm = (GameMusicPlayer) mSoundsCache.valueAt(i);
			if (gm != null) {
				// Only the active track, or the one that was active at the last pauseAll(), is
				// restarted, if pause() paused it; a track left paused by a later switch, or one
				// that finished on its own, is left alone.
				if (gm.isInPause()
						&& mSoundsCache.keyAt(i) == (currentMusic != -1 ? currentMusic : previousMusic))
					gm.start();
			}
		}
		if (currentMusic != -1)
			previousMusic = currentMusic;
		currentMusic = -1;
	}

	/**
	 * Entries stay in the cache after release; a later play() of the same id replaces them.
	 */
	@Override
	public void stopAll() {
		final int len = mSoundsCache.size();
		GameMusicPlayer gm;
		for (int i = 0; i < len; i++) {
			gm = (GameMusicPlayer) mSoundsCache.valueAt(i);
			if (gm != null) {
				if (gm.isPlaying()) {
					gm.stop();
				}
				gm.release();
			}
		}
		if (currentMusic != -1)
			previousMusic = currentMusic;
		currentMusic = -1;
	}

	@Override
	public void destroy() {
		final int len = mSoundsCache.size();
		GameMusicPlayer gm;
		for (int i = 0; i < len; i++) {
			gm = (GameMusicPlayer) mSoundsCache.valueAt(i);
			if (gm != null) {
				if (gm.isPlaying())
					gm.stop();
				gm.release();
			}
		}
		if (currentMusic != -1)
			previousMusic = currentMusic;
		currentMusic = -1;
	}

	/**
	 * mVolume reaches players created later through loadSound(); updateVolume() sets the players
	 * already cached.
	 */
	@Override
	public void setVolume(float volume) {
		super.setVolume(volume);
		updateVolume(volume);
	}

	private void updateVolume(float volume) {

		final int len = mSoundsCache.size();
		GameMusicPlayer gm;
		for (int i = 0; i < len; i++) {
			gm = (GameMusicPlayer) mSoundsCache.valueAt(i);
			if (gm != null) {
				gm.setVolume(volume, volume);
			}
		}
	}
}
