/*
 * Holds constants for this tutorial level's map. The layer kinds, layer types, layer indices,
 * tileset and peak tile list match the other levels. There are 14 object indices, 0 to 13. Indices
 * 0 and 1 carry descriptive names, and the rest are numbered only.
 */
package com.cyrovan.games;

public final class World_tutorial_level_5 {
    /**
     * The private constructor means the class is never instantiated, and its members are static.
     */
    private World_tutorial_level_5() { }


    //Layer types
    public static final int TILED_LAYER =0;
    public static final int OBJECT_LAYER =1;
    //----------------

    //Layer static types
    public static final int LAYER_TILES_TYPE = 0;
    public static final int LAYER_TILES_DECORATIONS_TYPE = 0;
    public static final int LAYER_OBJECTS_TYPE = 1;
    //----------------

    //Layer static id
    public static final int LAYER_TILES_DECORATIONS_ID = 0;
    public static final int LAYER_TILES_ID = 1;
    /**
     * Decorations and objects both use index 0, so an index selects a layer only when read with
     * its type.
     */
    public static final int LAYER_OBJECTS_ID = 0;
    //----------------

    //Layer static tileset
    public static final int LAYER_TILES_TILESET_TILESIMG = 0;
    public static final int LAYER_TILES_DECORATIONS_TILESET_TILESIMG = 0;
    //----------------

    //Tilenames
    public static final int TILE_NAME_GROUND_NORMAL = 0;
    public static final int TILE_NAME_GROUND_BLACK = 1;
    /**
     * 16 is the lowest entry of TILE_ARRAY_PEAKS, an ascending list of 18 tile numbers that skips
     * values such as 17.
     */
    public static final int TILE_NAME_PEAKS = 16;
    //----------------

    //Tile arrays

    public static final int[] TILE_ARRAY_PEAKS = {16, 18, 20, 23, 25, 27, 29, 33, 35, 37, 38, 40, 42, 44, 46, 47, 58, 61};

    //----------------

    //Object names
    public static final int OBJ_NAME_FLY_TO_X_TUTORIAL = 0;
    public static final int OBJ_NAME_PRESS_CRUSH_TUTORIAL = 1;
    /**
     * Indices 2 to 13 are numbered only, and each equals its suffix, with no gaps.
     */
    public static final int OBJ_NAME_2 = 2;
    public static final int OBJ_NAME_3 = 3;
    public static final int OBJ_NAME_4 = 4;
    public static final int OBJ_NAME_5 = 5;
    public static final int OBJ_NAME_6 = 6;
    public static final int OBJ_NAME_7 = 7;
    public static final int OBJ_NAME_8 = 8;
    public static final int OBJ_NAME_9 = 9;
    public static final int OBJ_NAME_10 = 10;
    public static final int OBJ_NAME_11 = 11;
    public static final int OBJ_NAME_12 = 12;
    public static final int OBJ_NAME_13 = 13;
    //----------------

}
