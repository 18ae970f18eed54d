/*
 * Holds constants for this tutorial level's map. The layer kinds, layer types, layer indices,
 * tileset and peak tile list match the other levels. There are 28 object indices, 0 to 27, the
 * most of any tutorial level here. Only indices 0 and 1 carry descriptive names.
 */
package com.cyrovan.games;

public final class World_tutorial_level_6 {
    /**
     * The private constructor means the class is never instantiated, and all members are static.
     */
    private World_tutorial_level_6() { }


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
    /**
     * Both tiled layers share tileset 0, so a tile number refers to the same tile in either layer.
     */
    public static final int LAYER_TILES_DECORATIONS_TILESET_TILESIMG = 0;
    //----------------

    //Tilenames
    public static final int TILE_NAME_GROUND_NORMAL = 0;
    public static final int TILE_NAME_GROUND_BLACK = 1;
    /**
     * 16 is the first entry of TILE_ARRAY_PEAKS, which holds 18 ascending tile numbers with gaps,
     * so 17 is not a peak.
     */
    public static final int TILE_NAME_PEAKS = 16;
    //----------------

    //Tile arrays

    public static final int[] TILE_ARRAY_PEAKS = {16, 18, 20, 23, 25, 27, 29, 33, 35, 37, 38, 40, 42, 44, 46, 47, 58, 61};

    //----------------

    //Object names
    public static final int OBJ_NAME_GET_RED_KEY = 0;
    public static final int OBJ_NAME_OPEN_RED_DOOR_TUTORIAL = 1;
    /**
     * Indices 2 to 27 are numbered only, and each equals its suffix. Object indices reuse values
     * that also serve as tile numbers: OBJ_NAME_16 and TILE_NAME_PEAKS are both 16. A value is
     * therefore only meaningful within its own group.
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
    public static final int OBJ_NAME_14 = 14;
    public static final int OBJ_NAME_15 = 15;
    public static final int OBJ_NAME_16 = 16;
    public static final int OBJ_NAME_17 = 17;
    public static final int OBJ_NAME_18 = 18;
    public static final int OBJ_NAME_19 = 19;
    public static final int OBJ_NAME_20 = 20;
    public static final int OBJ_NAME_21 = 21;
    public static final int OBJ_NAME_22 = 22;
    public static final int OBJ_NAME_23 = 23;
    public static final int OBJ_NAME_24 = 24;
    public static final int OBJ_NAME_25 = 25;
    public static final int OBJ_NAME_26 = 26;
    public static final int OBJ_NAME_27 = 27;
    //----------------

}
