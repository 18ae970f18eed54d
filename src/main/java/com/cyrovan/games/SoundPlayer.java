package com.cyrovan.games;

import com.cyrovan.aeromonkey.R;
import com.jallelix.games.app.UserPreferences;
import com.jallelix.games.sound.SoundSystem;

/** This class is the single access to the sound system
* anything related to the sound should be done
* throughout this class.<br>
* All sounds should be loaded using this class. Then whenever
* you want play some song/fx simple just call the play method related
* with the specific music.
*/
public class SoundPlayer {
	
	private static void playMusic(int musicId) {
		playMusic(musicId, true);
	}
	
	private static void playMusic(int musicId, boolean loop) {
		// Nothing plays when the user has music turned off; the request is dropped, not queued.
		if (UserPreferences.getInstance().isMusicOn()) {
			SoundSystem.playMusic(musicId, loop);
		}
	}
	
	private static void playSoundFX(int resId, boolean loop) {
		if (UserPreferences.getInstance().isSoundFxOn()) {
			SoundSystem.playSndFX(resId, loop);
		}
	}
	
	public SoundPlayer() {
	}
	
	public void reset() {
	}

	/**
	 * Both channels are enabled while loading and then set to the user's preferences at the end of
	 * the method.
	 */
	public void loadSounds() {
		// Init the sound system with music and sound fx enabled
		SoundSystem.init();
		SoundSystem.setMusicEnable(true);
		SoundSystem.setSoundFXEnable(true);
        // Set music volume to a moderate level
		SoundSystem.setScreenSoundMusicVolume(0.6f);
		SoundSystem.setGameSoundMusicVolume(0.6f);
        // Set sound volume to a moderate level
		SoundSystem.setSoundFXVolume(0.8f);
        
        // Load & buffer music from audio files
		SoundSystem.loadMusic(R.raw.music_splash);
		SoundSystem.loadMusic(R.raw.sound_music_gameplay_1);
		SoundSystem.loadMusic(R.raw.sound_music_gameplay_2);
		SoundSystem.loadMusic(R.raw.sound_music_gameplay_3);
		SoundSystem.loadMusic(R.raw.sound_music_gameplay_4);
        
        // load & buffer sound fx from audio files
		SoundSystem.loadSoundFX(R.raw.sound_fx_eat);
		SoundSystem.loadSoundFX(R.raw.sound_fx_explosion);
		SoundSystem.loadSoundFX(R.raw.sound_fx_stomp);
		
		// This overrides the temporary enable at the top with the user's actual settings.
		SoundSystem.setMusicEnable(UserPreferences.getInstance().isMusicOn());
		SoundSystem.setSoundFXEnable(UserPreferences.getInstance().isSoundFxOn());
	}

	public boolean isMusicPlaying(int musicId) {
		if (UserPreferences.getInstance().isMusicOn()) {
			return SoundSystem.isMusicPlaying(musicId);
		}
		return false;
	}
	
	public void playSplash() {
		playMusic(R.raw.music_splash);

	}
	
	public void playGameplay() {
		playMusic(getMusicRes());
	}
	
	public void playFxOn() {
		// Play a Sound FX with no looping
		playSoundFX(R.raw.sound_fx_eat, false);
	}

	public void playFxInterfaceBtn() {
		// Play a Sound FX with no looping
		playSoundFX(R.raw.sound_fx_eat, false);
	}

	/**
	 * Worlds outside 1 to 4 fall back to the first gameplay track.
	 */
	private int getMusicRes() {
		int res;
		switch (GameEnv.level.getWorldNumber()) {
			case 1: {
				res = R.raw.sound_music_gameplay_1;
				break;
			}
			case 2: {
				res = R.raw.sound_music_gameplay_2;
				break;
			}
			case 3: {
				res = R.raw.sound_music_gameplay_3;
				break;
			}
			case 4: {
				res = R.raw.sound_music_gameplay_4;
				break;
			}
			default : {
				res = R.raw.sound_music_gameplay_1;
				break;
			}
		}
		return res;
	}

}
