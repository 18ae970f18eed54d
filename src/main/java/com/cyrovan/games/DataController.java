/*
 * Keeps the player's progress per world and level in a DynamicStorage and persists it under one
 * storage name: lock state, banana score, stars and a super-banana flag. Most methods forward
 * straight to the storage, but world 0 and level 0 of each world report unlocked without asking
 * it. Saved data is read with loadDataFromStorage and written back with saveDataInStorage, while
 * serialize and deserialize move the whole storage as bytes. resolveConflicts merges two copies
 * into a fresh one.
 */
package com.cyrovan.games;

import com.cyrovan.games.screens.OldDataControllerOnlyForMigration;
import com.jallelix.games.common.ByteUtils;
import com.jallelix.games.storage.DynamicStorage;

import java.io.IOException;
import java.io.StreamCorruptedException;

public class DataController {

    public static final String VERSION = "1.0.0";

    public static final String STORAGE = "game_storage";

    private DynamicStorage mStorage;

    public static final String EXTRA_KEY_LEVEL_ACQUIRED_SUPER_BANANA =
            "_acquiredSuperBanana_";

    public DataController(DynamicStorage storage) {
        this.mStorage = storage;
    }

    public DataController() {
        this.mStorage = new DynamicStorage(VERSION);
    }

    /**
     * Builds the merge from an empty storage. A world or level is unlocked if either copy has it
     * unlocked, and the super banana counts if either copy got it. Scores and stars each take the
     * larger value, so they can come from different copies: bananas 3000 and 5000 with stars 2 and
     * 1 give 5000 bananas and 2 stars.
     */
    public static DataController resolveConflicts(DataController controller1,
            DataController controller2) {

        DataController ret = new DataController();

        ret.setLastWorldPlayed(Math.max(controller1.getLastWorldPlayed(),
                controller2.getLastWorldPlayed()));

        // Runs after the world is set because the level is stored per last world played; reversing
        // these lines would file the level under world 0.
        // The level is the last one played in that world by either copy, so it belongs to it.
        final int lastWorld = ret.getLastWorldPlayed();
        // Reads each storage directly by the merged world, because getLastLevelPlayed would look
        // up each copy's own last world instead.
        ret.setLastLevelPlayed(Math.max(controller1.mStorage.getLastLevelPlayed(lastWorld),
                controller2.mStorage.getLastLevelPlayed(lastWorld)));

        // Loops only over the counts LevelConstants reports, so data stored beyond them is not
        // carried into the result.
        for (int world = 0; world < LevelConstants.getWorldsCount(); world++) {

            if (!controller1.isWorldLocked(world) || !controller2.isWorldLocked(world)) {
                ret.unlockWorldLocked(world);
            }

            int levelsCount = LevelConstants.getLevelsCount(world);

            for (int level = 0; level < levelsCount; level++) {

                if (!controller1.isLevelLocked(world, level) || !controller2.isLevelLocked(world, level)) {
                    ret.unlockLevelLocked(world, level);
                }

                if (controller1.getAcquiredSuperBananaForLevel(world, level)
                        || controller2.getAcquiredSuperBananaForLevel(world, level)) {
                    ret.acquireSuperBananaForLevel(world, level);
                }

                long score1 = controller1.getBananasForLevel(world, level);
                long score2 = controller2.getBananasForLevel(world, level);

                ret.setBananasForLevel(world, level, Math.max(score1, score2));

                int stars1 = controller1.getStarsForLevel(world, level);
                int stars2 = controller2.getStarsForLevel(world, level);

                ret.setStarsForLevel(world, level, Math.max(stars1, stars2));

            }

        }

        return ret;

    }

    private void initDefaultScore() {
        mStorage.setScoreForLevel(0, 0, 0L);
    }

    /**
     * World 0 answers unlocked without reading storage, so it stays playable whatever the storage
     * holds.
     */
    public boolean isWorldLocked(int index) {
        return index == 0 ? false : mStorage.isWorldLocked(index);
    }

    public void unlockWorldLocked(int index) {
        mStorage.unlockWorldLocked(index);
    }

    public boolean isNextWorldLocked(int world) {
        return mStorage.isWorldLocked(world + 1);
    }

    public void unlockNextWorldLocked(int world) {
        mStorage.unlockNextWorldLocked(world);
    }

    /**
     * Level 0 of every world answers unlocked without reading storage.
     */
    public boolean isLevelLocked(int world, int level) {
        return level == 0 ? false : mStorage.isLevelLocked(world, level);
    }

    public void unlockLevelLocked(int world, int level) {
        mStorage.unlockLevelLocked(world, level);
    }

    public void unlockNextLevelLocked(int world, int level) {
        // unlock next level for the current level
        mStorage.unlockNextLevelLocked(world, level);
    }

    public long getBananasForLevel(int world, int level) {
        return mStorage.getScoreForLevel(world, level);
    }

    public void setBananasForLevel(int world, int level, long score) {
        mStorage.setScoreForLevel(world, level, score);
    }

    public boolean getAcquiredSuperBananaForLevel(int world, int level) {
        return mStorage.getExtraBool(world, level,
                EXTRA_KEY_LEVEL_ACQUIRED_SUPER_BANANA, false);
    }

    public void acquireSuperBananaForLevel(int world, int level) {
        mStorage.setExtraBool(world, level,
                EXTRA_KEY_LEVEL_ACQUIRED_SUPER_BANANA, true);
    }

    public int getStarsForLevel(int world, int level) {
        return mStorage.getStarsForLevel(world, level);
    }

    public void setStarsForLevel(int world, int level, int stars) {
        mStorage.setStarsForLevel(world, level, stars);
    }

    /**
     * Sums the level scores of the world; the compound assignment casts each long score into the
     * int total. Example: three levels with 1000, 0 and 2000 give 3000.
     */
    public int getBananasCollectedInWorld(int world) {
        int ret = 0;
        int levelsCount = LevelConstants.getLevelsCount(world);
        for (int level = 0; level < levelsCount; level++) {
            ret += getBananasForLevel(world, level);
        }
        return ret;
    }

    public int getStarsCollectedInWorld(int world) {
        int ret = 0;
        int levelsCount = LevelConstants.getLevelsCount(world);
        for (int level = 0; level < levelsCount; level++) {
            ret += getStarsForLevel(world, level);
        }
        return ret;
    }

    public int getLastWorldPlayed() {
        return mStorage.getLastWorldPlayed();
    }

    /**
     * World 555 is stored as 0 and 777 as 4; any other value is stored as given.
     */
    public void setLastWorldPlayed(final int world) {
		int worldToStore = world;
		if (world == 555) worldToStore = 0;
        if (world == 777) worldToStore = 4;
		
        mStorage.setLastWorldPlayed(worldToStore);
    }

    public int getLastLevelPlayed() {
        return mStorage.getLastLevelPlayed(getLastWorldPlayed());
    }

    /**
     * Files the level under the current last world, so when both change, setLastWorldPlayed must
     * be called first.
     */
    public void setLastLevelPlayed(final int level) {
        mStorage.setLastLevelPlayed(getLastWorldPlayed(), level);
    }

    /**
     * An IOException is printed and swallowed, so callers get no sign that saving failed.
     */
    public void saveDataInStorage() {
        try {
            mStorage.saveDataInStorage(DataController.STORAGE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadDataFromStorage() {
        // On the true branch, world 0 level 0 gets a score of 0 before this controller is passed
        // to the migration helper.
        if (mStorage.loadDataFromStorage(DataController.STORAGE)) {
            initDefaultScore();
            // No new storage yet (first run after an update): carry the old progress over.
            OldDataControllerOnlyForMigration.migrateToDynamicStorage(this);
        }
    }

    public byte[] serialize() throws IOException {
        return ByteUtils.serializeObject(mStorage);
    }

    public void deserialize(byte[] dataStorageSerialized)
            throws StreamCorruptedException, ClassNotFoundException,
            IOException {
        // Replaces the storage object outright, so unsaved changes in the old one are dropped;
        // bytes holding anything but a DynamicStorage fail with ClassCastException.
        mStorage = (DynamicStorage) ByteUtils
                .deserializeObject(dataStorageSerialized);
    }

    @Override
    public String toString() {
        return "" + mStorage;
    }

}
