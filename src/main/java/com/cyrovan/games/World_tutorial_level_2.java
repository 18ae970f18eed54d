/*
 * Holds constants for this tutorial level's map. The layer kinds, layer types, layer indices,
 * tileset and peak tile list match the other levels. There are eight object indices, 0 to 7, and
 * only index 0 has a descriptive name.
 */
package com.cyrovan.games;

public final class World_tutorial_level_2 {
    /**
     * The private constructor means the class is never instantiated.
     */
    private World_tutorial_level_2() { }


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
     * Decorations and objects share index 0, so a layer is selected by its type and index
     * together.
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
     * 16 opens TILE_ARRAY_PEAKS, an ascending list of 18 tile numbers with gaps, for example 17
     * and 19 are absent.
     */
    public static final int TILE_NAME_PEAKS = 16;
    //----------------

    //Tile arrays

    public static final int[] TILE_ARRAY_PEAKS = {16, 18, 20, 23, 25, 27, 29, 33, 35, 37, 38, 40, 42, 44, 46, 47, 58, 61};

    //----------------

    //Object names
    public static final int OBJ_NAME_TRIGGER_MOVE_THE_STONE_TUTORIAL = 0;
    /**
     * Indices 1 to 7 are numbered only, and each equals its suffix.
     */
    public static final int OBJ_NAME_1 = 1;
    public static final int OBJ_NAME_2 = 2;
    public static final int OBJ_NAME_3 = 3;
    public static final int OBJ_NAME_4 = 4;
    public static final int OBJ_NAME_5 = 5;
    public static final int OBJ_NAME_6 = 6;
    public static final int OBJ_NAME_7 = 7;
    //----------------

}
