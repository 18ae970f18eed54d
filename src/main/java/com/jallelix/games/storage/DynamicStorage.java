package com.jallelix.games.storage;

import com.jallelix.games.common.GBundle;

import java.io.IOException;
import java.io.Serializable;

/**
 * Save data held as flat string keys in a GBundle; keys join the numbers and tags, for example
 * world 2, level 5 score gives "2_score_5".
 */
public class DynamicStorage implements Serializable {
	
	/**
	 * Changing this stops earlier serialized saves from loading.
	 */
	private static final long	serialVersionUID			= 8734642963329270011L;
		
	private static final String KEY_WORLD_LOCKED 			= "_worldLocked";
	private static final String KEY_LOCKED 					= "_locked_";
	private static final String KEY_SCORE 					= "_score_";
	private static final String KEY_STARS 					= "_stars_";
	private static final String KEY_RANK 					= "_rank_";
	private static final String KEY_RANK_POSITION			= "_position_";
	public static final String 	KEY_VERSION 				= "version";
	
	private static final String KEY_LAST_LEVEL_PLAYED 		= "_lastLevelPlayed";
	private static final String KEY_LAST_WORLD_PLAYED 		= "lastWorldPlayed";
	private static final String KEY_LIFES_COUNT 			= "_lifesCount_";
	
	private final String 		version;
		
	private GBundle mMap;
	
	public DynamicStorage(String version) {
		super();
		this.version = version;
		this.mMap = new GBundle();
		mMap.putString(KEY_VERSION, version);
	}

	public boolean isWorldLocked(int world) {

		// Worlds are locked until unlocked explicitly; there is no way to lock one again.
		return mMap.getBoolean(world + KEY_WORLD_LOCKED, true);
	}

	public void unlockWorldLocked(int world) {

		mMap.putBoolean(world + KEY_WORLD_LOCKED, false);
	}

	public boolean isNextWorldLocked(int currentWorld) {

		return isWorldLocked(currentWorld + 1);
	}

	public void unlockNextWorldLocked(int currentWorld) {

		unlockWorldLocked(currentWorld + 1);
	}

	public boolean isLevelLocked(int world, int level) {

		// Levels also default to locked, including level 1 of each world.
		return mMap.getBoolean(world + KEY_LOCKED + level, true);
	}

	public void unlockLevelLocked(int world, int level) {

		mMap.putBoolean(world + KEY_LOCKED + level, false);
	}

	public boolean isNextLevelLocked(int world, int currentLevel) {

		return isLevelLocked(world, currentLevel + 1);
	}

	public void unlockNextLevelLocked(int world, int currentLevel) {

		unlockLevelLocked(world, currentLevel + 1);
	}

	public long getScoreForLevel(int world, int lvlNumber) {
		
		return mMap.getLong(world + KEY_SCORE + lvlNumber, 0L);
	}

	public void setScoreForLevel(int world, int lvlNumber, long score) {

		final String key = world + KEY_SCORE + lvlNumber;
		// -1 default makes the first save succeed for any score of 0 or more; after that only
		// higher scores are stored.
		final long value = mMap.getLong(key, -1L);
		if (value < score)
			mMap.putLong(key, score);
	}

	/**
	 * Overwrites without comparing, unlike setScoreForLevel.
	 */
	public void resetScoreForLevel(int world, int lvlNumber, long score) {
		mMap.putLong(world + KEY_SCORE + lvlNumber, score);
	}

	public int getStarsForLevel(int world, int lvlNumber) {
		return mMap.getInt(world + KEY_STARS + lvlNumber, 0);
	}

	public void setStarsForLevel(int world, int lvlNumber, int stars) {

		final String key = world + KEY_STARS + lvlNumber;
		// Keeps the best star count; a lower value never replaces a stored one.
		final int value = mMap.getInt(key, -1);
		if (value < stars)
			mMap.putInt(key, stars);
	}

	/**
	 * Retrieve LifesCount saved value.
	 * 
	 * @param defaultValue
	 *            : Value to be returned if the key does not exists.
	 * @return the saved lifes count, or defaultValue
	 */
	public int getLifesCount(int defaultValue) {

		return mMap.getInt(KEY_LIFES_COUNT, defaultValue);
	}

	/**
	 * Set LifesCount the current value.
	 * 
	 * @param lifesCount
	 *            : Current value to be saved.
	 */
	public void setLifesCount(int lifesCount) {

		mMap.putInt(KEY_LIFES_COUNT, lifesCount);
	}

	/**
	 * Retrieve last player's world number. Used to load back the last world
	 * played by the user.
	 * 
	 * @return the last world played, or 0
	 */
	public int getLastWorldPlayed() {

		return mMap.getInt(KEY_LAST_WORLD_PLAYED, 0);
	}

	/**
	 * Set the last world played by the user.
	 * 
	 * @param worldNumber : World number
	 */
	public void setLastWorldPlayed(int worldNumber) {

		mMap.putInt(KEY_LAST_WORLD_PLAYED, worldNumber);
	}
	
	/**
	 * Set the last level played by the user in the given world. Used to load back the last level
	 * played by the user.
	 * 
	 * @param world : World number
	 * @param lastLevel : Level number
	 */
	public void setLastLevelPlayed(int world, int lastLevel) {

		mMap.putInt(world + KEY_LAST_LEVEL_PLAYED, lastLevel);
	}
	
	/**
	 * Retrieve the last level played by the user in the given world. Used to load back the last level
	 * played by the user.
	 * 
	 * @param world : World number
	 * @return the last level played, or 0
	 */
	public int getLastLevelPlayed(int world) {

		return mMap.getInt(world + KEY_LAST_LEVEL_PLAYED, 0);
	}	
	
	public void setRank(int world, int level,int position, int value) {
		
		// Example: world 1, level 3, position 2 gives "1_rank_3_position_2".
		mMap.putInt(world + KEY_RANK + level + KEY_RANK_POSITION + position, value);
	}
	
	public int getRank(int world, int level,int position) {
		
		return  mMap.getInt(world + KEY_RANK + level + KEY_RANK_POSITION + position, 0);
	}
	
	/**
	 * Set a Custom save value by key <b>(Overwrite)</b>
	 * <p>
	 * This method can be used to save custom values in the Storage file
	 * 
	 * @param world: World number
	 * @param level: Level number
	 * @param key: The name of the preference to modify.
	 * @param value: The new value for the preference.
	 */
	public void setExtraInt(int world, int level, String key, int value) {

		// The caller's key sits between the numbers, so a key equal to a built-in tag shares
		// storage with it; "_score_" would hit level scores.
		mMap.putInt(world + key + level, value);
	}
	
	/**
	 * Retrieve stored Custom save value by key
	 * <p>
	 * This method can be used to load custom values from the Storage file
	 * 
	 * @param world: World number
	 * @param level: Level number
	 * @param key: The name of the preference to retrieve.
	 * @param defaultValue: Value to be returned if the key does not exist.
	 * @return the stored value, or defaultValue
	 */
	public int getExtraInt(int world, int level, String key, int defaultValue) {

		return mMap.getInt(world + key + level, defaultValue);
	}	
	
	/**
	 * Set a Custom save value by key <b>(Overwrite)</b>
	 * <p>
	 * This method can be used to save custom values in the Storage file
	 * 
	 * @param world: World number
	 * @param level: Level number
	 * @param key: The name of the preference to modify.
	 * @param value: The new value for the preference.
	 */
	public void setExtraBool(int world, int level, String key, boolean value) {

		mMap.putBoolean(world + key + level, value);
	}
	
	/**
	 * Retrieve stored Custom save value by key
	 * <p>
	 * This method can be used to load custom values from the Storage file
	 * 
	 * @param world: World number
	 * @param level: Level number
	 * @param key: The name of the preference to retrieve.
	 * @param defaultValue: Value to be returned if the key does not exist.
	 * @return the stored value, or defaultValue
	 */
	public boolean getExtraBool(int world, int level, String key, boolean defaultValue) {

		return mMap.getBoolean(world + key + level, defaultValue);
	}	
	
	/**
	 * Set a Custom save value by key <b>(Overwrite)</b>
	 * <p>
	 * This method can be used to save custom values in the Storage file
	 * 
	 * @param world: World number
	 * @param level: Level number
	 * @param key: The name of the preference to modify.
	 * @param value: The new value for the preference.
	 */
	public void setExtraString(int world, int level, String key, String value) {

		mMap.putString(world + key + level, value);
	}
	
	/**
	 * Retrieve stored Custom save value by key
	 * <p>
	 * This method can be used to load custom values from the Storage file
	 * 
	 * @param world: World number
	 * @param level: Level number
	 * @param key: The name of the preference to retrieve.
	 * @param defaultValue: Value to be returned if the key does not exist.
	 * @return the stored value, or defaultValue
	 */
	public String getExtraString(int world, int level, String key, String defaultValue) {

		return mMap.getString(world + key + level, defaultValue);
	}

	public void saveDataInStorage(String filename) throws IOException {
		mMap.writeInFile(filename);
	}

	/**
	 * @return true if loading failed
	 */
	public boolean loadDataFromStorage(String filename) {

		boolean ret = false;
		try {
			// Cleared first so the catch can tell whether loadFromFile returned; on failure a
			// fresh bundle holding only the version replaces all progress.
			mMap = null;
			mMap = GBundle.loadFromFile(filename);
		} catch (ClassNotFoundException | IOException e) {
			if(mMap == null){
				mMap = new GBundle();
				mMap.putString(KEY_VERSION, version);
			}
			ret = true;
		}
		return ret;
	}	
	
	@Override
	public String toString() {
		return "" + mMap;
	}
}
