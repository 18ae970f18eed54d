/*
 * Chooses which textures and sprite sheets the loader should bring in for the next game state.
 * Textures are returned as drawable ids, and sprites as tables that map each raw sprite resource
 * to its texture. setStates must be called first, because both per-state getters branch on the
 * stored next state. Level selection, or the inherited first-load check, gets the menu screen set;
 * gameplay gets the story animation set for worlds 555 and 777 and the full level set otherwise.
 * Level sets come from GameEnv.level's world and level numbers, LevelConstants' world lists and
 * the language controller's text sheet.
 */
package com.cyrovan.games;

import android.util.SparseIntArray;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.StateController.State;
import com.jallelix.games.common.GameResourcesController;

import java.util.ArrayList;

public class GameResourcesControllerImpl extends GameResourcesController {

  /*
   * Resources for all states
   */
  private final int[] COMMON_TEXTURES = { R.drawable.score, R.drawable.hud,
      R.drawable.explotion, R.drawable.mc, R.drawable.dpad, R.drawable.enemies_explotion, R.drawable.items, R.drawable.objects_map, R.drawable.item_door };

  private final int[] COMMON_SPRITES = { R.raw.score, R.raw.hud,
      R.raw.explotion, R.raw.mc, R.raw.dpad, R.raw.enemies_explotion, R.raw.items, R.raw.objects_map, R.raw.item_door };

  /**
   * Only setStates fills these fields, so until it is called they are null and match neither
   * SELECT_LEVEL nor GAME below.
   */
  private State mLastState;
  private State mNextState;

  /**
   * Records the transition that the next texture and sprite queries describe.
   */
  public void setStates(final State lastState, final State nextState) {
    mLastState = lastState;
    mNextState = nextState;
  }

  @Override
  public int[] getAlwaysLoadedTextures() {
    // Allocated anew on each call; every entry except menu_bg also appears as a value in
    // getAlwaysLoadedSprites.
    return new int[] { R.drawable.loading, R.drawable.menu_bg,
        R.drawable.font_gameplay, R.drawable.help_items, R.drawable.menu_resources, R.drawable.ui_resources,
         R.drawable.main_resources  };
  }

  @Override
  public SparseIntArray getAlwaysLoadedSprites() {
    // Keys are raw sprite ids and values their drawable texture; SparseIntArray.put replaces any
    // earlier value for the same key.
    final SparseIntArray sprites = new SparseIntArray();

    sprites.put(R.raw.loading, R.drawable.loading);
    sprites.put(R.raw.font_gameplay, R.drawable.font_gameplay);
    sprites.put(R.raw.help_items, R.drawable.help_items);
    sprites.put(R.raw.menu_resources, R.drawable.menu_resources);
    sprites.put(R.raw.ui_resources, R.drawable.ui_resources);
    sprites.put(R.raw.main_resources, R.drawable.main_resources);

    return sprites;
  }

  @Override
  public int[] getTexturesToLoadForCurrentGameState() {
    // Stays null when the next state is neither SELECT_LEVEL nor GAME and the inherited first-load
    // check is false, so callers must handle null.
    int[] textures = null;

    if (mNextState == State.SELECT_LEVEL || isFirstLoadInScreens()) {
      textures = getScreensTextures();
    } else if (mNextState == State.GAME) {
      // Worlds 555 and 777 load only story animation textures; any other world, for example 2,
      // takes getGameTextures.
      if (GameStoryController.isWorldForIntroOutro(GameEnv.level.getWorldNumber())){
        textures = getGameIntroOutroTextures();
      } else {
        textures = getGameTextures();
      }
    }

    return textures;
  }

  @Override
  public SparseIntArray getSpritesToLoadForCurrentGameState() {
    SparseIntArray sprites = null;

    if (mNextState == State.SELECT_LEVEL || isFirstLoadInScreens()) {
      sprites = getScreensSprites();
    } else if (mNextState == State.GAME) {
      if (GameStoryController.isWorldForIntroOutro(GameEnv.level.getWorldNumber())){
        sprites = getGameIntroOutroSprites();
      } else {
        sprites = getGameSprites();
      }
    }

    return sprites;
  }

  public final int[] getScreensTextures() {
    final ArrayList<Integer> textures = new ArrayList<Integer>();
    textures.add(R.drawable.world_selector);
    textures.add(R.drawable.numbers);
    textures.add(GameEnv.languageController.getTextTextureId());

    final int[] textureIds = new int[textures.size()];
    for (int i = 0; i < textureIds.length; i++) {
      textureIds[i] = textures.get(i);
    }

    return textureIds;
  }

  public final SparseIntArray getScreensSprites() {
    final SparseIntArray spriteResourcesTable = new SparseIntArray();

    spriteResourcesTable.put(R.raw.world_selector, R.drawable.world_selector);
    spriteResourcesTable.put(R.raw.numbers, R.drawable.numbers);
    // Both ids come from the language controller, so Spanish yields the texts_es pair and an
    // unrecognized language falls back to texts_en.
    spriteResourcesTable.put(GameEnv.languageController.getTextSpriteId(), GameEnv.languageController.getTextTextureId());

    return spriteResourcesTable;
  }

  /**
   * Fixed order: world background first, then shared level and HUD textures, then every
   * LevelConstants texture for the world, and last the minimap for this world and level. A list is
   * used because the world part varies in length; it is unboxed into an int array at the end.
   */
  public final int[] getGameTextures() {
    final int world = GameEnv.level.getWorldNumber();
    final ArrayList<Integer> textures = new ArrayList<Integer>();

    textures.add(LevelConstants.getBackgroundTextureRes(world));
    textures.add(R.drawable.tiles);
    textures.add(R.drawable.score);
    textures.add(R.drawable.hud);
    textures.add(R.drawable.explotion);
    textures.add(R.drawable.mc);
    textures.add(R.drawable.dpad);
    textures.add(R.drawable.circle_mask);
    textures.add(R.drawable.enemies_explotion);
    textures.add(R.drawable.items);
    textures.add(R.drawable.objects_map);
    textures.add(R.drawable.item_door);
    textures.add(R.drawable.mini_map);

    for (int texture : LevelConstants.getTexturesForWorld(world)){
      textures.add(texture);
    }

    textures.add(LevelConstants.getTexturesMinimapsForWorldAndLevel(world, GameEnv.level.getLevelNumber()));

    final int[] textureIds = new int[textures.size()];
    for (int i = 0; i < textureIds.length; i++) {
      textureIds[i] = textures.get(i);
    }

    return textureIds;
  }

  private SparseIntArray getGameSprites() {
    final int world = GameEnv.level.getWorldNumber();
    final SparseIntArray spriteResourcesTable = new SparseIntArray();

    spriteResourcesTable.put(R.raw.hud, R.drawable.hud);
    spriteResourcesTable.put(R.raw.explotion, R.drawable.explotion);
    spriteResourcesTable.put(R.raw.score, R.drawable.score);
    spriteResourcesTable.put(R.raw.mc, R.drawable.mc);
    spriteResourcesTable.put(R.raw.dpad, R.drawable.dpad);
    spriteResourcesTable.put(R.raw.enemies_explotion, R.drawable.enemies_explotion);
    spriteResourcesTable.put(R.raw.items, R.drawable.items);
    spriteResourcesTable.put(R.raw.item_door, R.drawable.item_door);
    spriteResourcesTable.put(R.raw.objects_map, R.drawable.objects_map);
    spriteResourcesTable.put(R.raw.mini_map, R.drawable.mini_map);

    // The arrays are read as parallel, sprites[i] using textures[i]; the loop is bounded by the
    // texture array, so the sprite array must be at least that long.
    final int[] textures = LevelConstants.getTexturesForWorld(world);
    final int[] sprites = LevelConstants.getSpritesForWorld(world);
    for (int i=0; i<textures.length; i++){
        spriteResourcesTable.put(sprites[i], textures[i]);
    }

    final int level = GameEnv.level.getLevelNumber();
    spriteResourcesTable.put(LevelConstants.getSpritesMinimapsForWorldAndLevel(world, level), LevelConstants.getTexturesMinimapsForWorldAndLevel(world, level));

    return spriteResourcesTable;
  }

  /**
   * Static since it reads only GameEnv; world 555 gets two intro textures, and any other world,
   * which from the per-state getters can only be 777, gets the ending texture.
   */
  private static final int[] getGameIntroOutroTextures() {
    final ArrayList<Integer> textures = new ArrayList<Integer>();

    if (GameStoryController.isWorldForIntro(GameEnv.level.getWorldNumber())){
      textures.add(R.drawable.intro_anim_1);
      textures.add(R.drawable.intro_anim_2);
    } else {
      textures.add(R.drawable.end_anim);
    }

    final int[] textureIds = new int[textures.size()];
    for (int i = 0; i < textureIds.length; i++) {
      textureIds[i] = textures.get(i);
    }

    return textureIds;
  }

  private SparseIntArray getGameIntroOutroSprites(){
    final SparseIntArray spriteResourcesTable = new SparseIntArray();

    if (GameStoryController.isWorldForIntro(GameEnv.level.getWorldNumber())){
      spriteResourcesTable.put(R.raw.intro_anim_1, R.drawable.intro_anim_1);
      spriteResourcesTable.put(R.raw.intro_anim_2, R.drawable.intro_anim_2);
    } else {
      spriteResourcesTable.put(R.raw.end_anim, R.drawable.end_anim);
    }

    // Besides the animation sheets, the table maps every sprite of the current world to its
    // texture, using the same parallel-array rule as getGameSprites.
    final int[] textures = LevelConstants.getTexturesForCurrentWorld();
    final int[] sprites = LevelConstants.getSpritesForCurrentWorld();

    for (int i=0; i<textures.length; i++) {
      spriteResourcesTable.put(sprites[i], textures[i]);
    }

    return spriteResourcesTable;
  }

}
