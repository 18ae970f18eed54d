package com.cyrovan.games;

import com.cyrovan.aeromonkey.R;

/**
 * Worlds and levels of the game: world 0 is the tutorial, worlds 1 to 4 follow. Answers which map,
 * background, sprites and minimap each world and level use.
 */
public final class LevelConstants {

	private LevelConstants() {
	}

	/**
	 * One row per world, one map per level; the row length is the world's level count.
	 */
	private static final int[][] LEVEL_MAPS = {
			{ R.raw.world_tutorial_level_1, R.raw.world_tutorial_level_2, R.raw.world_tutorial_level_3,
					R.raw.world_tutorial_level_4, R.raw.world_tutorial_level_5, R.raw.world_tutorial_level_6,
					R.raw.world_tutorial_level_7 },
			{ R.raw.world_1_level_1, R.raw.world_1_level_2 },
			{ R.raw.world_2_level_1 },
			{ R.raw.world_3_level_1 },
			{ R.raw.world_4_level_1 } };

	/**
	 * Indexed by world number; keep one entry per row of LEVEL_MAPS.
	 */
	private static final int[] BACKGROUNDS = { R.drawable.background_world_0, R.drawable.background_world_1,
			R.drawable.background_world_2, R.drawable.background_world_3, R.drawable.background_world_4 };

	// Sprites and their textures in the same order; world 4 adds the second yeti.
	private static final int[] WORLD_SPRITES = { R.raw.enemies_bee, R.raw.enemies_birds, R.raw.enemies_crab,
			R.raw.enemies_spiny, R.raw.enemies_yeti_01, R.raw.enemies_cactus };
	private static final int[] WORLD_TEXTURES = { R.drawable.enemies_bee, R.drawable.enemies_birds,
			R.drawable.enemies_crab, R.drawable.enemies_spiny, R.drawable.enemies_yeti_01, R.drawable.enemies_cactus };
	/**
	 * This is WORLD_SPRITES with enemies_yeti_02 appended, so indexes 0 to 5 mean the same in both
	 * arrays and in their texture arrays.
	 */
	private static final int[] WORLD_4_SPRITES = { R.raw.enemies_bee, R.raw.enemies_birds, R.raw.enemies_crab,
			R.raw.enemies_spiny, R.raw.enemies_yeti_01, R.raw.enemies_cactus, R.raw.enemies_yeti_02 };
	private static final int[] WORLD_4_TEXTURES = { R.drawable.enemies_bee, R.drawable.enemies_birds,
			R.drawable.enemies_crab, R.drawable.enemies_spiny, R.drawable.enemies_yeti_01, R.drawable.enemies_cactus,
			R.drawable.enemies_yeti_02 };

	public static int getWorldsCount() {
		return LEVEL_MAPS.length;
	}

	public static int getLevelsCount(int world) {
		// world and level are 0-based. An index out of range throws
		// ArrayIndexOutOfBoundsException.
		return LEVEL_MAPS[world].length;
	}

	/**
	 * True once the world number is past the last world, so no world is left to play.
	 */
	public static boolean isLastWorldFinished(int world) {
		// With five worlds, world 5 and above count as finished.
		return world >= getWorldsCount();
	}

	public static int getLevelResource(int world, int level) {
		return LEVEL_MAPS[world][level];
	}

	public static int getBackgroundTextureRes() {
		return getBackgroundTextureRes(GameEnv.level.getWorldNumber());
	}

	public static int getBackgroundTextureRes(int world) {
		return BACKGROUNDS[world];
	}

	/**
	 * The story worlds 555 and 777 have no world sprites.
	 */
	public static int[] getTexturesForWorld(int world) {
		// Checked before the world 4 test, so the story worlds get a new empty array and not
		// WORLD_TEXTURES.
		if (GameStoryController.isWorldForIntroOutro(world)) {
			return new int[0];
		}
		return world == 4 ? WORLD_4_TEXTURES : WORLD_TEXTURES;
	}

	public static int[] getSpritesForWorld(int world) {
		if (GameStoryController.isWorldForIntroOutro(world)) {
			return new int[0];
		}
		return world == 4 ? WORLD_4_SPRITES : WORLD_SPRITES;
	}

	public static int[] getTexturesForCurrentWorld() {
		return getTexturesForWorld(GameEnv.level.getWorldNumber());
	}

	public static int[] getSpritesForCurrentWorld() {
		return getSpritesForWorld(GameEnv.level.getWorldNumber());
	}

	/**
	 * Every world and level gets the same minimap.
	 */
	public static int getTexturesMinimapsForWorldAndLevel(int world, int level) {
		return R.drawable.minimap;
	}

	public static int getSpritesMinimapsForWorldAndLevel(int world, int level) {
		return R.raw.minimap;
	}

	public static int getCactusSpriteId() {
		return R.raw.enemies_cactus;
	}

	/**
	 * Briefing ads show in worlds 1 to 4, never in the tutorial.
	 */
	public static boolean mustShowBriefingAds(int world, int level) {
		// The level is not consulted. World 0 and any world past the last give false.
		return world >= 1 && world < getWorldsCount();
	}
}
