/*
 * Static front end over three managers: one for sound effects, one for in-game music and one for
 * screen music. init() must run first; before it and after destroy(), every call is a no-op
 * because isInitialized gates each one. Play calls and resumeScreenMusic() also need canPLay,
 * which is false until onResume() and false again after onPause(), while stop and pause calls run
 * regardless.
 */
package com.jallelix.games.sound;

public class SoundSystem {

	private static MusicManager 	mScreenMusicManager;

	private static MusicManager 	mMusicManager;
	
	private static SoundFXManager 	mSoundFXManager;
	
	/**
	 * Starts false, so nothing plays until onResume() has been called once.
	 */
	private static boolean 			canPLay;
	private static boolean 			isInitialized; 
	
	public static void init() {

		mSoundFXManager = new SoundFXManager();
		
		mMusicManager = new MusicManager();
		
		mScreenMusicManager = new MusicManager();
		
		isInitialized = true;
	}

	public static void onPause() {
		canPLay = false;
	}

	public static void onResume() {
		canPLay = true;
	}

	/**
	 * After this, init() must run again before any call has an effect.
	 */
	public static void destroy() {
		if (isInitialized) {
			mSoundFXManager.destroy();
			mMusicManager.destroy();
			mScreenMusicManager.destroy();
			
			mSoundFXManager = null;
			mMusicManager = null;
			mScreenMusicManager = null;
			isInitialized = false;
		}
	}

	public static void loadScreenMusic(int resId) {
		if (isInitialized)
			mScreenMusicManager.load(resId);
	}

	public static void loadMusic(int resId) {
		if (isInitialized)
			mMusicManager.load(resId);
	}

	public static void loadSoundFX(int resId) {
		if (isInitialized)
			mSoundFXManager.load(resId);
	}

	public static void stopMusic() {
		if (isInitialized)
			mMusicManager.stopAll();
	}
	
	public static void stopScreenMusic() {
		if (isInitialized)
			mScreenMusicManager.stopAll();
	}

	public static void stopSoundFX() {
		if (isInitialized)
			mSoundFXManager.stopAll();
	}

	public static void stopGameSoundAndMusic() {
		if (isInitialized) {
			mMusicManager.stopAll();
			mSoundFXManager.stopAll();
		}
	}

	/**
	 * Music is paused so resumeGameSoundAndMusic() can restart it, but effects are stopped, and
	 * that resume call restarts music only.
	 */
	public static void pauseGameSoundAndMusic() {
		if (isInitialized) {
			mMusicManager.pauseAll();
			mSoundFXManager.stopAll();
		}
	}

	public static void resumeSoundFX(int resId) {
		if (isInitialized)
			mSoundFXManager.resume(resId);
	}

	/**
	 * Unlike resumeScreenMusic(), this does not check canPLay.
	 */
	public static void resumeGameSoundAndMusic() {
		if (isInitialized) {
			mMusicManager.resumeAll();
		}
	}

	public static void setSoundFXEnable(boolean enable) {

		if (isInitialized)
			mSoundFXManager.setSoundEnable(enable);
	}

	/**
	 * Reads the game music manager only, while setMusicEnable() sets both music managers to the
	 * same value.
	 */
	public static boolean isMusicEnable() {
		boolean ret = false;
		if (isInitialized)
			ret = mMusicManager.mSoundEnabled;

		return ret;
	}

	public static void setMusicEnable(boolean enable) {
		if (isInitialized) {
			mMusicManager.setSoundEnable(enable);
			mScreenMusicManager.setSoundEnable(enable);
		}
	}

	public static boolean isSoundFxEnable() {

		boolean ret = false;
		if (isInitialized)
			ret = mSoundFXManager.mSoundEnabled;

		return ret;
	}

	public static boolean isMusicPlaying(int resId) {
		boolean ret = false;
		if (isInitialized)
			ret = mMusicManager.isMusicPlaying(resId);

		return ret;
	}

	/**
	 * Looping defaults to true.
	 */
	public static void playMusic(int resId) {
		playMusic(resId, true);
	}
	
	public static void playMusic(int resId, boolean looping) {
		if (isInitialized  && canPLay )
			mMusicManager.play(resId, looping);
	}

	/**
	 * Plays with looping on, through MusicManager.play(int).
	 */
	public static void playScreenMusic(int resId) {
		if (isInitialized && canPLay)
			mScreenMusicManager.play(resId);
	}

	public static void pauseScreenMusic() {
		if (isInitialized)
			mScreenMusicManager.pauseAll();
	}

	public static void resumeScreenMusic() {
		if (isInitialized && canPLay)
			mScreenMusicManager.resumeAll();
	}

	public static void playSndFX(int resId, boolean looping) {
		if (isInitialized && canPLay)
			mSoundFXManager.play(resId, looping);
	}

	public static void setGameSoundMusicVolume(float volume) {
		if (isInitialized)
			mMusicManager.setVolume(volume);
	}

	public static void setScreenSoundMusicVolume(float volume) {
		if (isInitialized)
			mScreenMusicManager.setVolume(volume);
	}

	public static void setSoundFXVolume(float volume) {
		if (isInitialized)
			mSoundFXManager.setVolume(volume);
	}

}
