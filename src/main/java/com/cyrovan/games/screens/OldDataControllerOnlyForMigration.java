/*
 * Reads save data kept in shared preferences and in Java-serialized files and copies it into a
 * DataController. migrateToDynamicStorage is the only entry point. It checks that some saved data
 * exists, then loads the world list from "worlds_info" and each world's level list from
 * "items_world_<n>". Only if that load throws nothing does it replay every unlocked world and
 * level into the target as unlocks, banana counts, super bananas and stars. The item lists live in
 * two static controllers, so loading must come before migration. The level controller holds only
 * the most recently loaded world, which is why the migration reloads it per world.
 */
package com.cyrovan.games.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyrovan.games.DataController;
import com.cyrovan.games.LevelConstants;
import com.jallelix.games.common.Env;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class OldDataControllerOnlyForMigration {

    /**
     * Preference file and key that hold the last world played.
     */
    private static final String PREFERENCE_WORLD = "PREFERENCE_WORLD";
    private static final String PREFERENCE_LAST_WORLD_PLAYED_NUMBER = "PREFERENCE_LAST_WORLD_PLAYED_NUMBER";

    /**
     * Static and shared by every method; each initializeLevelsData call replaces
     * uiLevelItemsController with the chosen world's levels.
     */
    private static UIGridItemsController uiWorldItemsController;
    private static UIGridItemsController uiLevelItemsController;

    private int mLastWorldPlayed;
    private int mLastLevelPlayed;


    /**
     * Element type of the serialized lists. The serialVersionUID and the class name must match
     * what the files hold, or reading fails and the list falls back to defaults.
     */
    private static class UIGridItem implements Serializable {
        private static final long serialVersionUID = 7979739678256419446L;
        private boolean mIsLocked;
        private boolean mIsCompleted;
        private int mRank;
        private int mId;
        /**
         * For level items this holds the banana count as an Integer, or null when none was stored.
         */
        private Serializable mData;


        public UIGridItem() {
        }

        public int getId() {
            return mId;
        }

        public void setId(final int id) {
            mId = id;
        }

        public boolean isLocked() {
            return mIsLocked;
        }

        public void setLocked(final boolean locked) {
            mIsLocked = locked;
        }

        public boolean isCompleted() {
            return mIsCompleted;
        }

        public void setCompleted(final boolean completed) {
            mIsCompleted = completed;
        }

        public int getRank() {
            return mRank;
        }

        public void setRank(final int rank) {
            mRank = rank;
        }

        public Object getData() {
            return mData;
        }

        public void setData(final Serializable data) {
            mData = data;
        }

        protected View createViewForItem(final Context context) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
            return imageView;
        }

        protected void updateViewForItem(final View view) {
        }

    }

    private static class UIGridItemsController {

        /**
         * File name inside the app's private files directory.
         */
        private final String STORAGE;

        private ArrayList<UIGridItem> mItems = new ArrayList<UIGridItem>();

        public UIGridItemsController(final String storage) {
            STORAGE = storage;
        }

        public void addItem(final UIGridItem item) {
            mItems.add(item);
        }

        public ArrayList<UIGridItem> getItems() {
            return mItems;
        }

        public UIGridItem getItem(final int pos) {
            return mItems.get(pos);
        }

        public UIGridItem getNextItemOf(final UIGridItem item) {
            UIGridItem next = null;
            // An item not in the list gives indexOf -1, so nextPos is 0 and is rejected. Both that
            // case and the last item yield null.
            int nextPos = mItems.indexOf(item) + 1;
            if (nextPos > 0 && nextPos < mItems.size())
                next = mItems.get(nextPos);
            return next;
        }

        public void saveItems(final Context context) {
            ObjectOutput out = null;
            try {
                // Mode 0 is MODE_PRIVATE, which overwrites the file; a write failure is silently
                // ignored.
                out = new ObjectOutputStream(new BufferedOutputStream(context.openFileOutput(STORAGE, 0)));
                out.writeObject(mItems);
            } catch (IOException ex) {
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        @SuppressWarnings("unchecked")
        public boolean loadDataFromStorage(final Context context) {
            FileInputStream fileIn = null;
            ObjectInputStream in = null;
            try {
                fileIn = context.openFileInput(STORAGE);
                in = new ObjectInputStream(fileIn);
                mItems = (ArrayList<UIGridItem>) in.readObject();
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
                mItems = null;
            } catch (IOException ex) {
                mItems = null;
                ex.printStackTrace();
            } finally {
                // Closing the object stream also closes fileIn; fileIn is closed alone only when
                // the object stream was never built.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                    }
                } else if (fileIn != null) {
                    try {
                        fileIn.close();
                    } catch (IOException ex) {
                    }
                }
            }
            boolean oldFile = false;
            if (mItems == null) {
                oldFile = false;
                // The list is reset to empty so that getItems never returns null.
                mItems = new ArrayList<UIGridItem>();
            } else {
                oldFile = true;
            }
            return oldFile;
        }
    }

    public static void migrateToDynamicStorage(DataController targetController) {
        // The instance only carries the last-played fields from loading to migration; the item
        // lists are static.
        OldDataControllerOnlyForMigration self = new OldDataControllerOnlyForMigration();
        // Nothing is migrated when the old version left no save or loading threw.
        if (hasOldSave(Env.mContext) && self.loadDataFromStorage()) {
            self.startMigrationToDynamicStorage(targetController);
        }
    }

    /**
     * @return <code>true</code> if the old version saved its preferences or any of its files
     */
    private static boolean hasOldSave(Context context) {
        // A present preference key or world file is enough. The loop then ORs in each world's
        // level file, so for example a lone items_world_2 still returns true.
        boolean found = context.getSharedPreferences(PREFERENCE_WORLD, Context.MODE_PRIVATE)
                .contains(PREFERENCE_LAST_WORLD_PLAYED_NUMBER) || context.getFileStreamPath("worlds_info").exists();
        for (int i = 0; i < LevelConstants.getWorldsCount(); i++)
            found |= context.getFileStreamPath("items_world_" + i).exists();
        return found;
    }

    /**
     * Only created by {@link #migrateToDynamicStorage(DataController)}.
     */
    private OldDataControllerOnlyForMigration() {

    }

    /**
     * @return <code>true</code> if loaded correctly <code>false</code> otherwise
     */
    private boolean loadDataFromStorage() {
        // A preference read failure only resets the world to 0. Only a throw while building the
        // item lists makes the load report failure.
        boolean loadedCorrectly = true;

        try {
        	SharedPreferences storeage = Env.mContext.getSharedPreferences(PREFERENCE_WORLD, Context.MODE_PRIVATE);
            mLastWorldPlayed = storeage.getInt(PREFERENCE_LAST_WORLD_PLAYED_NUMBER, 0);
        } catch (Throwable ignored) {
            mLastWorldPlayed = 0;
        }

        mLastLevelPlayed = 0;
        try {
            initializeWorldsData(Env.mContext);
            // Loads every world's level file, in part so that one with unreadable contents fails
            // the load; afterwards the level controller holds the last world.
            int wc = LevelConstants.getWorldsCount();
            for (int i = 0; i < wc; i++) {
                initializeLevelsData(Env.mContext, i);
            }
        } catch (Throwable ignored) {
            loadedCorrectly = false;
        }

        return loadedCorrectly;
    }

    private void startMigrationToDynamicStorage(DataController targetController) {

        // A negative stored world is clamped to 0.
        targetController.setLastWorldPlayed(Math.max(mLastWorldPlayed, 0));
        targetController.setLastLevelPlayed(mLastLevelPlayed);

        // Locked worlds are skipped entirely, so none of their levels migrate.
        ArrayList<UIGridItem> worldItems = uiWorldItemsController.getItems();
        for (UIGridItem worldItem : worldItems) {
            if (!worldItem.isLocked()) {
                int worldId = worldItem.getId();
                targetController.unlockWorldLocked(worldId);

                // Load the level items of this world
                initializeLevelsData(Env.mContext, worldId);

                // levelId is the list position, not the item's stored id. It advances past locked
                // levels too, so the ids stay aligned with positions.
                int levelId = 0;
                ArrayList<UIGridItem> levelItems = uiLevelItemsController.getItems();
                for (UIGridItem levelItem : levelItems) {
                    if (!levelItem.isLocked()) {
                        targetController.unlockLevelLocked(worldId, levelId);

                        Integer data = (Integer) levelItem.getData();
                        if (data != null) {
                            targetController.setBananasForLevel(worldId, levelId, data);
                        }

                        if (levelItem.isCompleted()) {
                            targetController.acquireSuperBananaForLevel(worldId, levelId);
                        }

                        // The item's rank becomes the level's star count.
                        targetController.setStarsForLevel(worldId, levelId, levelItem.getRank());
                    }
                    levelId++;
                }
            }
        }
    }

    /**
     * A missing or unreadable file yields the default worlds. A stored list shorter than the world
     * count is padded: for example 3 stored worlds with a count of 5 gain locked entries 3 and 4.
     * Longer lists are kept as they are.
     */
    private static void initializeWorldsData(Context context) {

        uiWorldItemsController = new UIGridItemsController("worlds_info");

        int wc = LevelConstants.getWorldsCount();

        if (!uiWorldItemsController.loadDataFromStorage(context)) {
            for (int i = 0; i < wc; i++)
                uiWorldItemsController.addItem(crateWorldItem(i));
        } else {
            ArrayList<UIGridItem> items = uiWorldItemsController.getItems();
            if (wc > items.size())
                for (int i = items.size(); i < wc; i++)
                    uiWorldItemsController.addItem(crateWorldItem(i));
        }
    }

    /**
     * Same as the world loading, for one world's levels, with missing trailing levels added as
     * locked.
     */
    private static void initializeLevelsData(Context context, int worldNumber) {

        uiLevelItemsController = new UIGridItemsController("items_world_" + worldNumber);

        int lc = LevelConstants.getLevelsCount(worldNumber);

        if (!uiLevelItemsController.loadDataFromStorage(context)) {
            for (int i = 0; i < lc; i++)
                uiLevelItemsController.addItem(createLevelItem(i));
        } else {
            ArrayList<UIGridItem> items = uiLevelItemsController.getItems();
            if (lc > items.size())
                for (int i = items.size(); i < lc; i++)
                    uiLevelItemsController.addItem(createLevelItem(i));
        }
    }

    /**
     * Sums the stored banana counts of one world; this reloads the shared level controller with
     * that world.
     */
    private static int getBananasCollectedInWorld(Context context, int worldNumber) {

        // Lazy load levelItems for this world
        initializeLevelsData(context, worldNumber);

        int bananasCollectedInWorld = 0;
        Object data;
        for (UIGridItem levelItem : uiLevelItemsController.getItems()) {
            data = levelItem.getData();
            if (data != null)
                bananasCollectedInWorld += (Integer) data;
        }

        return bananasCollectedInWorld;
    }

    private static int getStarsCollectedInWorld(Context context, int worldNumber) {

        // Lazy load levelItems for this world
        initializeLevelsData(context, worldNumber);

        int starsCollectedInWorld = 0;
        // Each level's rank counts as its stars; a missing rank counts as 0.
        for (UIGridItem levelItem : uiLevelItemsController.getItems()) {
            starsCollectedInWorld += levelItem.getRank();
        }

        return starsCollectedInWorld;
    }

    /**
     * Default level entry for index i, used when no file exists or the file is too short.
     */
    private static UIGridItem createLevelItem(int i) {
        UIGridItem levelItem = new UIGridItem();
        levelItem.setId(i);
        // The first level starts unlocked and every other level locked.
        if (i == 0) {
            levelItem.setLocked(false);
            levelItem.setRank(0);
        } else {
            levelItem.setLocked(true);
        }

        return levelItem;
    }

    /**
     * Default world entry; only world 0 is created unlocked.
     */
    private static UIGridItem crateWorldItem(int i) {
        UIGridItem worldItem = new UIGridItem();
        worldItem.setId(i);
        if (i == 0) {
            worldItem.setLocked(false);
            worldItem.setRank(0);
        } else {
            worldItem.setLocked(true);
        }

        return worldItem;
    }

}
