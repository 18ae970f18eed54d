package com.jallelix.games.common;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class is used to build and control in a flexible manner what objects to
 * spawn.
 * 
 */
public class ObjectSpawnerSequencer<T> {
    private static final String TAG = "ObjectSpawnerSequencer";
    private final ArrayList<Row<T>> list;
    private final ArrayList<Row<T>> listToProcess;
    private float maxTimeToSpawnObjects = 0;
    private float spawnTime = 0;
    /**
     * Starts at 1 so the first pass already selects rows whose frequency divides 1.
     */
    private int spawnCount;

    public static class Row<E> {
        public E mObject;
        public int mFrequency;
        public int mRemainingSpawns;
    }

    public ObjectSpawnerSequencer(int maxObjectsToBeInSequencer) {
        list = new ArrayList<Row<T>>(maxObjectsToBeInSequencer);
        listToProcess = new ArrayList<Row<T>>(maxObjectsToBeInSequencer);
        // A row's frequency must be non-zero or the modulo in chooseObject throws.
        spawnCount = 1;
    }

    /**
     * Removes all objects and resets the sequencer state
     */
    public void reset() {
        list.clear();
        listToProcess.clear();
        spawnCount = 1;
        maxTimeToSpawnObjects = 0;
        spawnTime = 0;
    }

    /**
     * Set time interval to be used before trying to give another object
     * 
     * @param value
     */
    public void setMaxTimeToSpawnObjects(float value) {
        this.maxTimeToSpawnObjects = value;
    }

    /**
     * Creates a new object row
     */
    public void createRow(T obj, int frequency, int maxAmount) {
        final Row<T> newRow = new Row<T>();
        newRow.mObject = obj;
        newRow.mFrequency = frequency;
        newRow.mRemainingSpawns = maxAmount;

        list.add(newRow);
    }

    /**
     * Adds a new row of objects List
     * 
     * @param newRow
     */
    public void addRow(Row<T> newRow) {
        list.add(newRow);
    }

    /**
     * Modifies values set for a specific row. ROWS ARE COMPARED BY OBJECT
     * 
     * @param rowObjectToFind
     * @param newFrequency
     * @param newMaxAmount
     */
    public void modifyRow(T rowObjectToFind, int newFrequency, int newMaxAmount) {
        Row<T> myRow = null;

        final int len = list.size();
        Row<T> row = null;
        for (int i = 0; i < len; i++) {
            row = list.get(i);
            // Stored objects must be non-null because equals is called on them; only the first
            // matching row is changed.
            if (row.mObject.equals(rowObjectToFind)) {
                myRow = row;
                break;
            }
        }

        if (myRow != null) {
            myRow.mFrequency = newFrequency;
            myRow.mRemainingSpawns = newMaxAmount;
        }
    }

    /**
     * Returns the row that holds values for a specific OBJECT
     * 
     * @param obj
     * @return
     */
    public Row<T> getRowOfObject(T obj) {
        Row<T> row = null;
        final int len = list.size();

        for (int i = 0; i < len; i++) {
            Row<T> currentRow = list.get(i);
            if (currentRow.mObject.equals(obj)) {
                row = currentRow;
                break;
            }
        }

        return row;
    }

    /**
     * Returns a random object from the objectsToRequest. If there is no object
     * to request then it will return null. Returns by: frequency, and
     * maxSpawnsAllowed.
     * 
     * @return
     */
    public T chooseObject() {
        T valueToGive = null;

        // Counts down by the current game time value, not by a frame delta, and returns null until
        // the countdown ends.
        if (spawnTime > 0) {
            spawnTime -= Env.timeSystem.getGameTime();
        } else {
            spawnTime = maxTimeToSpawnObjects;

            // find rows to add to the list: frequency and max spawns
            for (Row<T> row : list) {
                // A row is eligible on every pass whose count is a multiple of its frequency, for
                // example frequency 3 on passes 3, 6, 9.
                if (spawnCount % row.mFrequency == 0) {
                    if (row.mRemainingSpawns > 0) {
                        listToProcess.add(row);
                    }
                }
            }

            // Incremented before the fallback below, so the round-robin starting row moves on with
            // every pass.
            spawnCount++;

            // if one or more rows wer found then
            if (listToProcess.size() > 0) {
                final Random rand = Utils.randomInstance;
                // Reseeding the shared generator from the clock also affects every other user of
                // Utils.randomInstance.
                rand.setSeed(System.currentTimeMillis());

                final int listSize = listToProcess.size();
                final int rowToReturnIndex = rand.nextInt(listSize);

                final Row<T> rowToReturn = listToProcess.get(rowToReturnIndex);
                // Cleared right away so eligible rows from one pass never carry into the next.
                listToProcess.clear();

                if (rowToReturn != null) {
                    rowToReturn.mRemainingSpawns--;
                    valueToGive = rowToReturn.mObject;
                }
            } else {
                // give object from queue
                final int listSize = list.size();
                for (int i = 0; i < listSize; i++) {
                    // When no row is eligible by frequency, the first row with spawns left is
                    // taken, searching round-robin from the count; this can return null when every
                    // row is exhausted.
                    final int rowIndex = (spawnCount + i) % listSize;

                    final Row<T> result = list.get(rowIndex);
                    if (result != null && result.mRemainingSpawns > 0) {
                        result.mRemainingSpawns--;
                        valueToGive = result.mObject;
                        break;
                    }
                }
            }
        }

        return valueToGive;
    }
}
