/*
 * Reads and writes the music and sound-effect switches, plus any other boolean flag, in one
 * private SharedPreferences file through a lazily created singleton. Each call fetches the
 * preferences from Env.mAplicationContext, so nothing can be read until that context is set; until
 * then reads return false and writes are dropped.
 */
package com.jallelix.games.app;

import android.content.SharedPreferences;

import com.jallelix.games.common.Env;

/**
 * Store user preferences.
 * Actually stores in SharedPreferences, NO xml
 * 
 *
 */
public class UserPreferences {

	private UserPreferences() {
	}

	public static UserPreferences getInstance() {
		return Holder.instance;
	}

	/**
	 * Holder is loaded, and the single instance built, only on the first getInstance call.
	 */
	private static class Holder {
		public static UserPreferences instance = new UserPreferences();
	}

	public static final String TAG = "UserPreferences";

	/**
	 * A key that was never written reads as true, so music starts on by default.
	 */
	public boolean isMusicOn() {
		if (Env.mAplicationContext != null) {
			return Env.mAplicationContext.getSharedPreferences(PREFS_NAME, 0)
					.getBoolean(PREFS_MUSIC_NAME, true);
		} else {
			return false;
		}
	}

	public boolean isSoundFxOn() {
		if (Env.mAplicationContext != null) {
			return Env.mAplicationContext.getSharedPreferences(PREFS_NAME, 0)
					.getBoolean(PREFS_SOUND_FX_NAME, true);
		} else {
			return false;
		}
	}
	
	public void setMusicState(final boolean musicOn){
		saveBooleanPreference(PREFS_MUSIC_NAME,musicOn);
	}

	public void setSoundFxState(final boolean soundOn){
		saveBooleanPreference(PREFS_SOUND_FX_NAME,soundOn);
	}
	
	/**
	 * commit writes synchronously before returning.
	 */
	public void saveBooleanPreference(String key, boolean value){
		if (Env.mAplicationContext != null) {
			SharedPreferences settings = Env.mAplicationContext.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(key, value);
			// Commit the edits!
			editor.commit();
		}		
	}
	
	public boolean getBooleanPreference(String key){
		if (Env.mAplicationContext != null) {
			return Env.mAplicationContext.getSharedPreferences(PREFS_NAME, 0)
					.getBoolean(key, true);
		} else {
			return false;
		}
	}
	
	private static final String PREFS_NAME = "user_pref";
	private static final String PREFS_MUSIC_NAME = "music";
	private static final String PREFS_SOUND_FX_NAME = "soundFx";
}
