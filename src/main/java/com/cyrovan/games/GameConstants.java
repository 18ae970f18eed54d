/*
 * Holds fixed game numbers: state extra keys, enemy hitpoints and patrol speeds, item and enemy
 * score values, and message identifiers. getItemScore maps an item type to its score and
 * getEnemyScore maps an enemy index to one. Both return 0 for any value they do not list.
 */
package com.cyrovan.games;

import com.cyrovan.games.actors.ItemActor;

public final class GameConstants {

	private GameConstants() {
	}

	// STATES
	public final static String STR_NEXT_STATE = "next_state";
	public final static String STR_LAST_STATE = "last_state";
	
	// ENEMIES HITPOINTS
	public final static int BEE_ENERGY = 1;
	public final static int SPINY_ENERGY = 2;
	public final static int CRAB_ENERGY = 2;
	public final static int YETI_ENERGY = 3;
	public final static int CACTUS_ENERGY = Integer.MAX_VALUE;
	public final static int BIRD_ENERGY = 1;
	
	// Enemies patrol velocities
	public final static int BEE_PATROL_VEL = 30;
	public final static int SPINY_PATROL_VEL = 30;
	public final static int YETI_PATROL_VEL = 30;
	public final static int CRAB_PATROL_VEL = 30;
	public final static int BIRD_PATROL_VEL = 30;

	// ITEMS
	public final static int ITEM_BANANA_SCORE = 1000;
	public final static int ITEM_BANANA_SUPER_SCORE = 2000;
	private final static int ITEM_WATERMELON_SCORE = 60;
	private final static int ITEM_MANGO_SCORE = 45;
	private final static int ITEM_PINEAPPLE_SCORE = 30;
	private final static int ITEM_RUBI_SCORE = 200;

	// SCORES
	private final static int ENEMY_CRAB_SCORE = 120;
	private final static int ENEMY_BEE_SCORE = 100;
	private final static int ENEMY_YETI_SCORE = 400;
	private final static int ENEMY_SPINY_SCORE = 90;
	private final static int ENEMY_BIRD_SCORE = 90;

	/**
	 * Message identifiers form a sparse sequence: no constant here takes 8 or 11.
	 */
	public final static int WELCOME_INTRO = 1;
	public final static int LEAVE_BANANAS_IN_BANANAS_BOX = 2;
	public final static int MOVE_THE_STONE = 3;
	public final static int MOVE_THE_STONE_WELL_DONE = 4;
	public final static int GET_THE_BOMB_BOX = 5;
	public final static int BOMB_INDICATOR = 6;
	public final static int PUT_THE_BOMB = 7;
	public final static int FLY = 9;
	public final static int FLY_WELL_DONE = 10;
	public final static int FIGHT_ENEMIES = 12;
	public final static int PRESS_CRUSH = 13;
	public final static int GET_RED_KEY = 14;
	public final static int OPEN_RED_DOOR = 15;
	public final static int BANANAS_COLLECTED = 16;
	public final static int BANANAS_OBJECTIVE = 17;
	public final static int APPLY_SKILLS = 18;

	/**
	 * Keyed by ItemActor type constants; for example a watermelon gives 60, a super banana 2000,
	 * and an unlisted type 0.
	 */
	public static final int getItemScore(final int item) {
		switch (item) {

		case ItemActor.ITEM_TYPE_WATERMELON:
			return ITEM_WATERMELON_SCORE;

		case ItemActor.ITEM_TYPE_PINEAPPLE:
			return ITEM_PINEAPPLE_SCORE;

		case ItemActor.ITEM_TYPE_MANGO:
			return ITEM_MANGO_SCORE;

		case ItemActor.ITEM_TYPE_BANANA_SUPER:
			return ITEM_BANANA_SUPER_SCORE;

		case ItemActor.ITEM_TYPE_RUBI:
			return ITEM_RUBI_SCORE;

		case ItemActor.ITEM_TYPE_BANANA:
			return ITEM_BANANA_SCORE;

		}
		return 0;
	}

	/**
	 * Indices 0, 1 and 2 all score as spiny at 90, 3 as yeti at 400, 4 as bee at 100 and 5 as crab
	 * at 120; anything else, negatives included, gives 0.
	 */
	public static final int getEnemyScore(final int enemy) {
		switch (enemy) {

		case 0:
		case 1:
		case 2:
			return ENEMY_SPINY_SCORE;

		case 3:
			return ENEMY_YETI_SCORE;

		case 4:
			return ENEMY_BEE_SCORE;

		case 5:
			return ENEMY_CRAB_SCORE;

		}

		return 0;
	}

}
