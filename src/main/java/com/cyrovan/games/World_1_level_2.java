/*
 * Holds this level's map numbers as int constants. It has the same layer kinds, layer types, layer
 * indices and tilesets as World_1_level_1, plus a second tile category, slippery tiles, next to
 * peaks. An array lists the tile numbers of each category, and object indices run up to 62.
 * Nothing is computed, and every value is a literal.
 */
package com.cyrovan.games;

public final class World_1_level_2 {
    /**
     * The private constructor keeps the class from being instantiated, and all members are static.
     */
    private World_1_level_2() { }


    //Layer types
    public static final int TILED_LAYER =0;
    /**
     * These are the layer kinds. In the LAYER_*_TYPE constants below, the tile and decoration
     * layers take 0 and the objects layer takes 1.
     */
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
     * Index 0 belongs to both the decorations and the objects layer, so an index selects a layer
     * only together with its type.
     */
    public static final int LAYER_OBJECTS_ID = 0;
    //----------------

    //Layer static tileset
    public static final int LAYER_TILES_TILESET_TILESIMG = 0;
    /**
     * One tileset, 0, serves both tiled layers, so a tile number names the same tile in either
     * layer.
     */
    public static final int LAYER_TILES_DECORATIONS_TILESET_TILESIMG = 0;
    //----------------

    //Tilenames
    public static final int TILE_NAME_GROUND_NORMAL = 0;
    public static final int TILE_NAME_GROUND_BLACK = 1;
    public static final int TILE_NAME_PEAKS = 16;
    /**
     * Each category number equals the lowest entry of its array: 16 opens TILE_ARRAY_PEAKS and 30
     * opens TILE_ARRAY_SLIPPERY.
     */
    public static final int TILE_NAME_SLIPPERY = 30;
    //----------------

    //Tile arrays

    public static final int[] TILE_ARRAY_SLIPPERY = {30, 31, 59, 60, 64, 65, 74, 75};

    /**
     * These are 18 peak tile numbers in ascending order, with gaps, so a range test over 16..61
     * would also match 17. No number appears both here and in TILE_ARRAY_SLIPPERY, whose 8 entries
     * come in consecutive pairs (30-31, 59-60, 64-65, 74-75). A tile therefore falls in at most
     * one of the two sets.
     */
    public static final int[] TILE_ARRAY_PEAKS = {16, 18, 20, 23, 25, 27, 29, 33, 35, 37, 38, 40, 42, 44, 46, 47, 58, 61};

    //----------------

    //Object names
    public static final int OBJ_NAME_0 = 0;
    /**
     * Object indices run from 0 to 62 with no gaps, and each constant equals the number in its
     * name, 63 in all.
     */
    public static final int OBJ_NAME_1 = 1;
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
    public static final int OBJ_NAME_28 = 28;
    public static final int OBJ_NAME_29 = 29;
    public static final int OBJ_NAME_30 = 30;
    public static final int OBJ_NAME_31 = 31;
    public static final int OBJ_NAME_32 = 32;
    public static final int OBJ_NAME_33 = 33;
    public static final int OBJ_NAME_34 = 34;
    public static final int OBJ_NAME_35 = 35;
    public static final int OBJ_NAME_36 = 36;
    public static final int OBJ_NAME_37 = 37;
    public static final int OBJ_NAME_38 = 38;
    public static final int OBJ_NAME_39 = 39;
    public static final int OBJ_NAME_40 = 40;
    public static final int OBJ_NAME_41 = 41;
    public static final int OBJ_NAME_42 = 42;
    public static final int OBJ_NAME_43 = 43;
    public static final int OBJ_NAME_44 = 44;
    public static final int OBJ_NAME_45 = 45;
    public static final int OBJ_NAME_46 = 46;
    public static final int OBJ_NAME_47 = 47;
    public static final int OBJ_NAME_48 = 48;
    public static final int OBJ_NAME_49 = 49;
    public static final int OBJ_NAME_50 = 50;
    public static final int OBJ_NAME_51 = 51;
    public static final int OBJ_NAME_52 = 52;
    public static final int OBJ_NAME_53 = 53;
    public static final int OBJ_NAME_54 = 54;
    public static final int OBJ_NAME_55 = 55;
    public static final int OBJ_NAME_56 = 56;
    public static final int OBJ_NAME_57 = 57;
    public static final int OBJ_NAME_58 = 58;
    public static final int OBJ_NAME_59 = 59;
    public static final int OBJ_NAME_60 = 60;
    public static final int OBJ_NAME_61 = 61;
    public static final int OBJ_NAME_62 = 62;
    //----------------

}
