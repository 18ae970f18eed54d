/*
 * Remembers which story animation, intro or ending, was last shown, and moves the level state into
 * and out of the animation. Static helpers decide from the world number whether a world is a story
 * world and build the matching actor.
 */
package com.cyrovan.games;

import com.cyrovan.games.actors.AnimEndActor;
import com.cyrovan.games.actors.AnimIntroActor;
import com.jallelix.games.objects.GameObject;

public class GameStoryController {

  private static final int STORY_NONE = 0;
  private static final int STORY_INTRO = 1;
  private static final int STORY_END = 2;

  private int mLastStoryPlayed;

  public void reset(){
    mLastStoryPlayed = STORY_NONE;
  }

  /**
   * True only for level 0 of world 0 when no story has been shown since reset or construction,
   * since the int field starts at 0, equal to STORY_NONE.
   */
  public boolean mustHackTheLevel(final int level) {
    boolean hack = false;

    if (level == 0){

      final int world = GameEnv.level.getWorldNumber();

      if (mLastStoryPlayed == STORY_NONE && world == 0)
        hack = true;
    }

    return hack;
  }

  public void showShowStoryIntro() {
    mLastStoryPlayed = STORY_INTRO;
    GameEnv.level.setLevelState(Level.LevelState.LEVEL_ANIM_SHOW_INTRO_OUTRO);
  }

  public void finishStoryIntro() {
    GameEnv.level.setLevelState(Level.LevelState.LEVEL_ANIM_INTRO_OUTRO_END);
  }

  public void showShowStoryEnd() {
    mLastStoryPlayed = STORY_END;
    GameEnv.level.setLevelState(Level.LevelState.LEVEL_ANIM_SHOW_INTRO_OUTRO);
  }

  public void finishStoryEnd() {
    GameEnv.level.setLevelState(Level.LevelState.LEVEL_ANIM_INTRO_OUTRO_END);
  }

  public static boolean shouldShowStory() {
    return isWorldForIntroOutro(GameEnv.level.getWorldNumber());
  }

  public static GameObject createStory() {
    // Any world other than 555 gets the ending actor, so check shouldShowStory first.
    return GameEnv.level.getWorldNumber() == 555 ? new AnimIntroActor() : new AnimEndActor();
  }

  // World 555 plays the intro animation, world 777 the ending one
  public static final boolean isWorldForIntroOutro(final int world) {
    return (world == 555 || world == 777);
  }

  public static final boolean isWorldForIntro(final int world) {
    return (world == 555);
  }

}
