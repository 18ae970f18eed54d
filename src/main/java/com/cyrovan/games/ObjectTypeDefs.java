/*
 * Integer codes for map object types, compared with obj.objectType in
 * MapObjectSpawner.onLevel_ObjectLoaded to choose which actor to build. The values cover 0 to 34
 * with no gaps. Declaration order differs from numeric order: CACTUS is 25, BANANA_SUPER 26 and
 * YETI 27.
 */
package com.cyrovan.games;

public final class ObjectTypeDefs {

	/**
	 * The private constructor keeps this a holder of constants with no instances.
	 */
	private ObjectTypeDefs() {}

	public final static int OBJECT_TYPE_PLAYER = 0;
	public final static int OBJECT_TYPE_ENEMY_BIRD = 1;
	public final static int OBJECT_TYPE_BOSS = 2;
	public final static int OBJECT_TYPE_BOSSINTRO = 3;
	public final static int OBJECT_TYPE_TRIGGER = 4;
	public final static int OBJECT_TYPE_CLOUD = 5;
	public final static int OBJECT_TYPE_BANANA = 6;
	public final static int OBJECT_TYPE_BANANABOX = 7;
	public final static int OBJECT_TYPE_ENERGY = 8;
	public final static int OBJECT_TYPE_COCOBOMBBOX = 9;
	public final static int OBJECT_TYPE_PINEAPPLE = 10;
	public final static int OBJECT_TYPE_REDKEY = 11;
	public final static int OBJECT_TYPE_BLUEKEY = 12;
	public final static int OBJECT_TYPE_ORANGEKEY = 13;
	public final static int OBJECT_TYPE_GREENKEY = 14;
	public final static int OBJECT_TYPE_YELLOWKEY = 15;
	public final static int OBJECT_TYPE_PURPLEKEY = 16;
	public final static int OBJECT_TYPE_REDDOOR = 17;
	public final static int OBJECT_TYPE_BLUEDOOR = 18;
	public final static int OBJECT_TYPE_GREENDOOR = 19;
	public final static int OBJECT_TYPE_YELLOWDOOR = 20;
	public final static int OBJECT_TYPE_ORANGEDOOR = 21;
	public final static int OBJECT_TYPE_PURPLEDOOR = 22;
	public final static int OBJECT_TYPE_MOVEABLESTONE = 23;
	public final static int OBJECT_TYPE_DESTROYABLESTONE = 24;

	public final static int OBJECT_TYPE_CACTUS = 25;
	public final static int OBJECT_TYPE_YETI = 27;

	public final static int OBJECT_TYPE_BANANA_SUPER = 26;
	public final static int OBJECT_TYPE_RUBI = 28;
	public final static int OBJECT_TYPE_WATERMELON = 29;
	public final static int OBJECT_TYPE_MANGO = 30;
	public final static int OBJECT_TYPE_BEE = 31;
	public final static int OBJECT_TYPE_SPINY = 32;
	public final static int OBJECT_TYPE_CRAB = 33;

	/**
	 * Changing a value changes which map objects reach which spawner case. Two equal values would
	 * also stop that switch from compiling, since case labels must be distinct.
	 */
	public final static int OBJECT_TYPE_X = 34;

}
