/*
 * Builds the objects that make up the game's menu screens: fade masks, the menu background and
 * buttons for the main menu, in-game menu, briefing, options, sound toggles, level selection, page
 * arrows and confirmation. Static factory methods create nested GLButton subclasses, then set
 * their draw priority, scale, starting sprite frame and, for some, an alignment on screen. Every
 * button follows the same cycle: a press shows a pressed frame, a lost finger restores the normal
 * frame, and a release plays the interface sound and then acts. The action is one of: change the
 * StateController state, call GameEnv.level, flip a sound preference, or call back into the owning
 * BaseScreen. Two static values are shared by all level buttons and filled lazily by the first one
 * built: the digit-to-frame map and the rectangle the level number is centred in.
 */
package com.cyrovan.games.actors.screens;

import android.util.SparseIntArray;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.StateController;
import com.cyrovan.games.StateController.State;
import com.cyrovan.games.actors.DrawPriorities;
import com.cyrovan.games.screens.LevelActivity;
import com.jallelix.games.app.UserPreferences;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.components.OpacityInterpolatorComponent;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.glui.GLButton;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.CharsetActor;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.HorizontalScroller;
import com.jallelix.games.objects.MaskActor;
import com.jallelix.games.objects.ScreenBackgroundObject;
import com.jallelix.games.sound.SoundSystem;

public class ScreenComponentsHelper {

  /**
   * Main-menu ids; each button group below reuses the values from 1 upward, so an id only has
   * meaning inside the switch of the class that receives it.
   */
  public final static int ID_MM_PLAY = 1;
  public final static int ID_MM_OPTIONS = 2;
  public final static int ID_MM_EXIT = 3;
  public final static int ID_MM_MORE_GAMES = 4;
  public final static int ID_MM_RANK_THIS_APP = 5;

  public final static int ID_IGM_RESUME = 1;
  public final static int ID_IGM_RESTART = 2;
  public final static int ID_IGM_HELP = 3;
  public final static int ID_IGM_EXIT = 4;

  public final static int ID_BRIEF_RESTART_LEVEL = 1;
  public final static int ID_BRIEF_MAIN_MENU = 2;
  public final static int ID_BRIEF_NEXT_LEVEL = 3;

  public final static int ID_OPT_HELP = 1;
  public final static int ID_OPT_ABOUT = 2;

  public final static int ID_SND_MUSIC = 1;
  public final static int ID_SND_FXS = 2;

  public static final float UI_SCALE = 1.0f;

  public static final float UI_SCALE_80 = 0.8f;

  /**
   * Digit-to-frame table shared by every level number actor; initCharsetMapping fills it on first
   * use.
   */
  private final static SparseIntArray charsetMapping = new SparseIntArray();

  /**
   * Default fade: one second from fully transparent to 0.4 opacity on a new mask.
   */
  public static GameObject buildFadeoutScreenEffect() {
    return startFadeScreenEffect(new MaskActor(), 1f, 0.0f, 0.4f);
  }

  public static GameObject buildFadeoutScreenEffect(float endOpacity) {
    return startFadeScreenEffect(new MaskActor(), 1f, 0.0f, endOpacity);
  }

  /**
   * Configures the mask's own opacity interpolator and starts it, returning the same mask so
   * callers can add it to the scene. start() comes last so the run uses the values and duration
   * set just before it. The caller owns the mask after return.
   */
  public static MaskActor startFadeScreenEffect(final MaskActor maskActor, float seconds,
      float fromOpacity, float toOpacity) {
    final OpacityInterpolatorComponent opacityInterpolatorComponent =
        maskActor.getOpacityInterpolator();

    opacityInterpolatorComponent.setGameObject(maskActor);
    opacityInterpolatorComponent.setOpacityValues(fromOpacity, toOpacity);
    opacityInterpolatorComponent.setTimeDuration(seconds);
    opacityInterpolatorComponent.start();

    return maskActor;
  }

  public static GameObject buildGotoMainMenuButton(GSprite menuSprite) {
    return new GotoMainMenuButton(menuSprite);
  }

  public static GameObject buildScreenBackground() {
    final ScreenBackgroundObject background =
        new ScreenBackgroundObject(Env.mTextureManager.getTexture(R.drawable.menu_bg));
    background.setDrawPriority(DrawPriorities.BG);
    return background;
  }

  public static GameObject createBriefingButton(int id, GSprite menuSprite) {
    return BriefingButton.createBriefingButton(id, menuSprite);
  }

  /**
   * textId is not read; the frames chosen in MainMenuButton pick the look.
   */
  public static GLButton createMMButton(int id, int textId, GSprite menuSprite) {
    final MainMenuButton btn = new MainMenuButton(id, menuSprite);
    btn.setDrawPriority(DrawPriorities.MENU_ITEM);
    return btn;
  }

  /**
   * Places the music toggle left of bottom centre and the effects toggle right of it, each offset
   * by 65% of the button's own collision width. For a button 100 wide, both shift 65 units, so
   * their centres sit 130 apart. Any other id returns the button without aligning it.
   */
  public static GameObject createSoundButton(int id, GSprite menuSprite) {
    final SoundButton btn = new SoundButton(id, menuSprite);
    final float hPadding = btn.getUpdatedCollitionRect().width * 0.65f;
    final float vPadding = 10;

    switch (id) {
      case ID_SND_MUSIC:
        Utils.alignObjectInScreen(btn, GSprite.HCENTER_BOTTOM, -hPadding, vPadding);
        break;
      case ID_SND_FXS:
        Utils.alignObjectInScreen(btn, GSprite.HCENTER_BOTTOM, +hPadding, vPadding);
        break;
    }

    return btn;
  }

  public static IGMMenuButton createIGMMenuButton(int id, int textId, GSprite menuSprite) {
    final IGMMenuButton btn = new IGMMenuButton(id, menuSprite);
    btn.setDrawPriority(DrawPriorities.MENU_ITEM);
    return btn;
  }

  public static GLButton createLevelItemButton(int id, GSprite menuSprite,
      HorizontalScroller pageScroller) {
    return new LevelItemButton(id, menuSprite, pageScroller);
  }

  /**
   * The padding arguments are not read; the button is always placed 10 units from the bottom-right
   * corner, one priority step above ordinary menu items.
   */
  public static GameObject createOkConfirmationButton(final GSprite menuSprite, float hPadding,
      float vPadding, final BaseScreen mScreen) {
    GLButton okButton = new OkConfirmationButton(0, menuSprite, mScreen);
    okButton.setDrawPriority(DrawPriorities.MENU_ITEM + 1);

    Utils.alignObjectInScreen(okButton, GSprite.RIGHT_BOTTOM, 10, 10);
    return okButton;
  }

  /**
   * Builds a left or right page arrow, drawn one step above the arrow priority, and anchors it 10
   * units in from the matching bottom corner.
   */
  public static GameObject createArrowButton(final GSprite menuSprite, boolean left,
      float hPadding, float vPadding, final BaseScreen mScreen) {
    ArrowButton leftArrow = new ArrowButton(0, menuSprite, left, mScreen);
    leftArrow.setDrawPriority(DrawPriorities.MENU_ARROW + 1);

    if (left) {
      Utils.alignObjectInScreen(leftArrow, GSprite.LEFT_BOTTOM, 10, 10);
    } else {
      Utils.alignObjectInScreen(leftArrow, GSprite.RIGHT_BOTTOM, 10, 10);
    }

    return leftArrow;
  }

  public static GLButton createOptionsButton(int id, int textId, GSprite menuSprite) {
    final OptionsMenuButton btn = new OptionsMenuButton(id, menuSprite);
    btn.setDrawPriority(DrawPriorities.MENU_ITEM);
    return btn;
  }

  /**
   * Fills the map only while it is empty, so later calls add no duplicate entries. Digits '0' to
   * '9' map to consecutive frames 36 to 45; for example '7' gives 43.
   */
  private static void initCharsetMapping() {
    if (charsetMapping.size() == 0) {
      charsetMapping.append('0', 36);
      charsetMapping.append('1', 37);
      charsetMapping.append('2', 38);
      charsetMapping.append('3', 39);
      charsetMapping.append('4', 40);
      charsetMapping.append('5', 41);
      charsetMapping.append('6', 42);
      charsetMapping.append('7', 43);
      charsetMapping.append('8', 44);
      charsetMapping.append('9', 45);
    }
  }

  /**
   * Back button whose target depends on the current state. On release, level select goes back to
   * world select, in-game help goes back to the in-game menu, and help goes back to options. In
   * any other state only the click sound plays.
   */
  private static final class GotoMainMenuButton extends GLButton {
    public GotoMainMenuButton(GSprite menuSprite) {
      super(0, menuSprite, 0, 0);
      setFrame(12);
      setDrawPriority(DrawPriorities.MENU_ITEM + 1);
      setScale(UI_SCALE, UI_SCALE);
    }

    @Override
    protected void onReleased() {
      GameEnv.soundPlayer.playFxInterfaceBtn();

      if (StateController.getState() == State.SELECT_LEVEL) {
        StateController.setState(State.SELECT_WORLD);
      } else if (StateController.getState() == State.IGM_HELP) {
        StateController.setState(State.IGM);
      } else if (StateController.getState() == State.HELP) {
        StateController.setState(State.OPTIONS);
      }
    }

    @Override
    protected void onPressed() {
      setFrame(13);
    }

    @Override
    protected void onLooseFinger() {
      setFrame(12);
    }
  }

  /**
   * Holds only the briefing factory. Each id gets an anonymous button with its own frame pair and
   * anchor: next level at bottom-right, restart at bottom-left, main menu at bottom centre. All
   * three use the fixed draw priority 900007.
   */
  private static final class BriefingButton {
    public static GLButton createBriefingButton(int buttonId, final GSprite menuSprite) {
      GLButton button = null;

      final float hPading = 10;
      final float vPading = 10;

      // An id not handled below leaves button null, and null is returned to the caller.
      switch (buttonId) {
        case ID_BRIEF_NEXT_LEVEL:
          button = new GLButton(0, menuSprite, 0, 0) {

            @Override
            protected void onReleased() {
              GameEnv.soundPlayer.playFxInterfaceBtn();
              GameEnv.level.goToNextLevel();
              GameEnv.dataController.saveDataInStorage();
            }

            @Override
            protected void onPressed() {
              setFrame(7);
            }

            @Override
            protected void onLooseFinger() {
              setFrame(6);
            }

          };

          button.setScale(UI_SCALE, UI_SCALE);
          button.setFrame(6);
          button.setDrawPriority(900007);

          Utils.alignObjectInScreen(button, GSprite.RIGHT_BOTTOM, hPading, vPading);
          break;
        case ID_BRIEF_RESTART_LEVEL:
          button = new GLButton(0, menuSprite, 0, 0) {

            @Override
            protected void onReleased() {
              GameEnv.soundPlayer.playFxInterfaceBtn();
              GameEnv.level.playLevelAgain();
              GameEnv.dataController.saveDataInStorage();
            }

            @Override
            protected void onPressed() {
              setFrame(11);
            }

            @Override
            protected void onLooseFinger() {
              setFrame(10);
            }

          };

          button.setScale(UI_SCALE, UI_SCALE);
          button.setFrame(10);
          button.setDrawPriority(900007);

          Utils.alignObjectInScreen(button, GSprite.LEFT_BOTTOM, hPading, vPading);
          break;
        case ID_BRIEF_MAIN_MENU:
          button = new GLButton(0, menuSprite, 0, 0) {

            @Override
            protected void onReleased() {
              GameEnv.soundPlayer.playFxInterfaceBtn();
              GameEnv.level.exitGame(true);
              GameEnv.dataController.saveDataInStorage();
            }

            @Override
            protected void onPressed() {
              setFrame(13);
            }

            @Override
            protected void onLooseFinger() {
              setFrame(12);
            }

          };

          button.setScale(UI_SCALE, UI_SCALE);
          button.setFrame(12);
          button.setDrawPriority(900007);

          Utils.alignObjectInScreen(button, GSprite.HCENTER_BOTTOM, 0, vPading);
          break;
      }

      return button;
    }
  }

  /**
   * Toggle for music or sound effects. The frame shown reflects the saved preference: music uses 5
   * when on and 3 when off, effects use 2 when on and 0 when off.
   */
  private static class SoundButton extends GLButton {

    public SoundButton(final int id, final GSprite sprite) {
      super(id, sprite, 0f, 0f);
      setDrawPriority(DrawPriorities.MENU_ITEM + 1);
      setScale(UI_SCALE, UI_SCALE);

      switch (id) {
        case ID_SND_MUSIC:
          if (UserPreferences.getInstance().isMusicOn()) {
            setFrame(5);
          } else {
            setFrame(3);
          }
          break;
        case ID_SND_FXS:
          if (UserPreferences.getInstance().isSoundFxOn()) {
            setFrame(2);
          } else {
            setFrame(0);
          }
          break;
      }
    }

    /**
     * Press frames differ by id (4 for music, 1 for effects). Any other id leaves the frame
     * unchanged.
     */
    @Override
    protected void onPressed() {
      switch (buttonId) {
        case ID_SND_MUSIC:
          setFrame(4);
          break;
        case ID_SND_FXS:
          setFrame(1);
          break;
      }
    }

    /**
     * Re-reads the preference instead of caching it, so a lost press restores whichever on/off
     * frame matches the current setting.
     */
    @Override
    protected void onLooseFinger() {
      switch (buttonId) {
        case ID_SND_MUSIC:
          if (UserPreferences.getInstance().isMusicOn()) {
            setFrame(5);
          } else {
            setFrame(3);
          }
          break;
        case ID_SND_FXS:
          if (UserPreferences.getInstance().isSoundFxOn()) {
            setFrame(2);
          } else {
            setFrame(0);
          }
          break;
      }
    }

    /**
     * Inverts the current preference, then applies the new value to the sound system and stores
     * it, before it updates the frame and playback.
     */
    @Override
    protected void onReleased() {
      final boolean isInIGM = (StateController.getState() == State.IGM);

      switch (buttonId) {
        case ID_SND_MUSIC:
          // True here means music becomes enabled by this press; that value feeds the system, the
          // preference and the branches below.
          final boolean isMusicOffAfterPress = !UserPreferences.getInstance().isMusicOn();
          SoundSystem.setMusicEnable(isMusicOffAfterPress);
          UserPreferences.getInstance().setMusicState(isMusicOffAfterPress);

          if (isMusicOffAfterPress) {
            setFrame(5);
          } else {
            setFrame(3);
          }

          if (isMusicOffAfterPress) {
            // In the in-game menu the gameplay track is started and then the game's sound and
            // music are paused at once. Elsewhere the splash track plays.
            if (isInIGM) {
              GameEnv.soundPlayer.playGameplay();
              SoundSystem.pauseGameSoundAndMusic();
            } else {
              GameEnv.soundPlayer.playSplash();
            }
          } else {
            SoundSystem.stopMusic();
          }
          break;
        case ID_SND_FXS:
          // True here means effects become enabled; a confirmation effect then plays, while
          // disabling stops any running effects.
          final boolean isSoundOffAfterPress = !UserPreferences.getInstance().isSoundFxOn();
          SoundSystem.setSoundFXEnable(isSoundOffAfterPress);
          UserPreferences.getInstance().setSoundFxState(isSoundOffAfterPress);

          if (isSoundOffAfterPress) {
            setFrame(2);
          } else {
            setFrame(0);
          }

          if (isSoundOffAfterPress) {
            GameEnv.soundPlayer.playFxOn();
          } else {
            SoundSystem.stopSoundFX();
          }
          break;
      }
    }
  }

  /**
   * Main-menu entry whose normal/pressed frames come from its id through setFrameForState.
   */
  private static class MainMenuButton extends GLButton {
    public MainMenuButton(final int id, final GSprite sprite) {
      super(id, sprite, 0f, 0f);
      setDrawPriority(DrawPriorities.MENU_ITEM);
      setScale(UI_SCALE, UI_SCALE);
      setFrameForState(false);

      // The uniform 0.75 scale set here replaces the UI_SCALE set above, so these two entries are
      // drawn smaller.
      if (id == ID_MM_MORE_GAMES || id == ID_MM_RANK_THIS_APP) {
        setScale(0.75f);
      }
    }

    /**
     * Briefly selects the unpressed frame while the base invalidation runs, then restores the
     * frame that was showing. This way a button held during invalidation keeps its pressed look,
     * yet the base work still sees the resting frame.
     */
    @Override
    public void invalidate() {
      int frame = getFrame();
      setFrameForState(false);
      super.invalidate();
      setFrame(frame);
    }

    @Override
    protected void onPressed() {
      setFrameForState(true);
    }

    /**
     * After the action the frame returns to unpressed, since the release may not be followed by a
     * finger-loss event.
     */
    @Override
    protected void onReleased() {
      GameEnv.soundPlayer.playFxInterfaceBtn();

      switch (buttonId) {
        case ID_MM_PLAY:
          StateController.setState(State.SELECT_WORLD);
          break;
        case ID_MM_OPTIONS:
          StateController.setState(State.OPTIONS);
          break;
        case ID_MM_EXIT:
          // Exit does not change state here; it only asks the activity to show its exit dialog.
          LevelActivity.showExitDialog();
          break;
        case ID_MM_MORE_GAMES:
          GameEnv.adsManager.openMoreGames();
          break;
        case ID_MM_RANK_THIS_APP:
          GameEnv.adsManager.rankThisApp();
          break;
      }

      setFrameForState(false);
    }

    @Override
    protected void onLooseFinger() {
      setFrameForState(false);
    }

    /**
     * Maps the id and pressed flag to a frame: play 0/1, options 2/3, exit 4/5, more games 12/13,
     * rank 14/15. An unknown id keeps the current frame.
     */
    private void setFrameForState(boolean pressed) {
      switch (buttonId) {
        case ID_MM_PLAY:
          if (pressed) {
            setFrame(1);
          } else {
            setFrame(0);
          }
          break;
        case ID_MM_OPTIONS:
          if (pressed) {
            setFrame(3);
          } else {
            setFrame(2);
          }
          break;
        case ID_MM_EXIT:
          if (pressed) {
            setFrame(5);
          } else {
            setFrame(4);
          }
          break;
        case ID_MM_MORE_GAMES:
          if (pressed) {
            setFrame(13);
          } else {
            setFrame(12);
          }
          break;
        case ID_MM_RANK_THIS_APP:
          if (pressed) {
            setFrame(15);
          } else {
            setFrame(14);
          }
          break;
      }

    }
  }

  /**
   * Package-visible because createIGMMenuButton returns this type. It handles resume, restart,
   * help and exit in the in-game menu.
   */
  static class IGMMenuButton extends GLButton {
    public IGMMenuButton(int id, final GSprite sprite) {
      super(id, sprite, 0, 0);
      setDrawPriority(DrawPriorities.MENU_ITEM);
      setScale(UI_SCALE, UI_SCALE);
      setFrameForState(false);
    }

    /**
     * Same frame save/restore around invalidation as MainMenuButton.
     */
    @Override
    public void invalidate() {
      int frame = getFrame();
      setFrameForState(false);
      super.invalidate();
      setFrame(frame);
    }

    @Override
    protected void onPressed() {
      setFrameForState(true);
    }

    @Override
    protected void onReleased() {
      GameEnv.soundPlayer.playFxInterfaceBtn();

      // Resume and help change state; restart and exit go through GameEnv.level instead.
      switch (buttonId) {
        case ID_IGM_RESUME:
          StateController.setState(State.GAME);
          break;
        case ID_IGM_RESTART:
          GameEnv.level.playLevelAgain();
          break;
        case ID_IGM_HELP:
          StateController.setState(State.IGM_HELP);
          break;
        case ID_IGM_EXIT:
          GameEnv.level.exitGame(true);
          break;
      }

      setFrameForState(false);
    }

    @Override
    protected void onLooseFinger() {
      setFrameForState(false);
    }

    /**
     * Frames: resume 0/1, restart 10/11, help 8/9, exit 4/5; pressed always uses the higher number
     * of the pair.
     */
    private void setFrameForState(boolean pressed) {
      switch (buttonId) {
        case ID_IGM_RESUME:
          if (pressed) {
            setFrame(1);
          } else {
            setFrame(0);
          }
          break;
        case ID_IGM_RESTART:
          if (pressed) {
            setFrame(11);
          } else {
            setFrame(10);
          }
          break;
        case ID_IGM_HELP:
          if (pressed) {
            setFrame(9);
          } else {
            setFrame(8);
          }
          break;
        case ID_IGM_EXIT:
          if (pressed) {
            setFrame(5);
          } else {
            setFrame(4);
          }
          break;
      }
    }
  }

  /**
   * Level selection tile. Its frame shows locked state, stars and the super-banana flag, and it
   * carries a CharsetActor with the one-based level number drawn over it.
   */
  private static class LevelItemButton extends GLButton {

    /**
     * Shared by all instances and computed once from frame 15 of the first sprite passed in. Later
     * instances reuse it even if their sprite differs.
     */
    private static Rect2 sRect = null;
    private final HorizontalScroller pageScroller;
    private final int mNormalFrame;
    private final int mPressedFrame;
    private final boolean isLocked;
    private CharsetActor mLevelNumberActor;

    public LevelItemButton(final int levelId, final GSprite sprite,
        final HorizontalScroller pageScroller) {
      super(levelId, sprite, 0, 0);

      this.pageScroller = pageScroller;
      setScale(UI_SCALE, UI_SCALE);
      initCharsetMapping();

      // Lock, stars and super-banana data are all looked up for the world currently set on
      // GameEnv.level, with the button id as the level index.
      final int world = GameEnv.level.getWorldNumber();
      final int level = levelId;

      isLocked = GameEnv.dataController.isLevelLocked(world, level);

      final int stars = GameEnv.dataController.getStarsForLevel(GameEnv.level.getWorldNumber(), level);
      final boolean isSuperBananaAcquired = GameEnv.dataController.getAcquiredSuperBananaForLevel
          (world, level);

      // Locked wins over everything (14/20). Otherwise the super-banana set (27-30 / 32-35) or the
      // plain set (15,17-19 / 21,23-25) is chosen by star count. Zero or negative stars fall to
      // the last branch, and any count above 3 uses the 3-star frames. Example: unlocked, no super
      // banana, 2 stars gives 18 normal and 24 pressed.
      if (isLocked) {
        mNormalFrame = 14;
        mPressedFrame = 20;
      } else if (isSuperBananaAcquired) {
        if (stars == 1) {
          mNormalFrame = 28;
          mPressedFrame = 33;
        } else if (stars == 2) {
          mNormalFrame = 29;
          mPressedFrame = 34;
        } else if (stars >= 3) {
          mNormalFrame = 30;
          mPressedFrame = 35;
        } else {
          mNormalFrame = 27;
          mPressedFrame = 32;
        }
      } else {
        if (stars == 1) {
          mNormalFrame = 17;
          mPressedFrame = 23;
        } else if (stars == 2) {
          mNormalFrame = 18;
          mPressedFrame = 24;
        } else if (stars >= 3) {
          mNormalFrame = 19;
          mPressedFrame = 25;
        } else {
          mNormalFrame = 15;
          mPressedFrame = 21;
        }
      }

      // The number actor reads digit frames from the same sprite through the shared map.
      mLevelNumberActor = new CharsetActor(charsetMapping, sprite, 0, 0);
      mLevelNumberActor.setDrawPriority(DrawPriorities.MENU_ITEM + 1);
      // Ids are zero-based and the label is one-based, so id 0 shows "1".
      mLevelNumberActor.setNumber(levelId + 1);
      mLevelNumberActor.setScale(UI_SCALE);

      if (sRect == null) {
        sRect = new Rect2();
        sprite.getFrameRect(15, 0, sRect);
        // Scaling by UI_SCALE keeps the rectangle in the same units as the scaled button; at 1.0
        // the values are unchanged.
        sRect.x *= UI_SCALE;
        sRect.y *= UI_SCALE;
        sRect.width *= UI_SCALE;
        sRect.height *= UI_SCALE;
      }

      setFrame(mNormalFrame);
      setDrawPriority(DrawPriorities.MENU_ITEM);
    }

    @Override
    protected void onPressed() {
      setFrame(mPressedFrame);
    }

    /**
     * Sound and normal frame apply on every release. Navigation happens only when the scroller's
     * selector is enabled and the level is unlocked.
     */
    @Override
    protected void onReleased() {
      GameEnv.soundPlayer.playFxInterfaceBtn();
      setFrame(mNormalFrame);

      if (pageScroller.isSelectorEnable() && !isLocked) {
        GameEnv.level.goToLevel(buttonId);
      }
    }

    @Override
    protected void onLooseFinger() {
      setFrame(mNormalFrame);
    }

    /**
     * The number actor is updated with the same parent and scheduled for drawing on each update,
     * so the label follows the button's life cycle.
     */
    @Override
    public void update(float time, BaseObject parent) {
      super.update(time, parent);
      mLevelNumberActor.update(time, parent);

      Utils.scheduleGameObjectForDraw(mLevelNumberActor);
    }

    /**
     * Runs base invalidation with frame 17 showing and then restores the real frame. It then
     * centres the number inside sRect and adds the button's position, because sRect is relative to
     * the button's origin.
     */
    @Override
    public void invalidate() {
      final int frame = getFrame();
      setFrame(17);
      super.invalidate();
      setFrame(frame);

      Utils.alignObjectInRect(mLevelNumberActor, sRect, GSprite.CENTER);
      mLevelNumberActor.mRealPosition.x += mRealPosition.x;
      mLevelNumberActor.mRealPosition.y += mRealPosition.y;
    }
  }

  /**
   * Options entry: help uses frames 8/9 and about uses 6/7. Release moves to the HELP or ABOUT
   * state.
   */
  private static class OptionsMenuButton extends GLButton {
    public OptionsMenuButton(final int id, final GSprite sprite) {
      super(id, sprite, 0f, 0f);
      setDrawPriority(DrawPriorities.MENU_ITEM);
      setScale(UI_SCALE, UI_SCALE);
      setFrameForState(false);
    }

    /**
     * Same frame save/restore around invalidation as the other menu buttons.
     */
    @Override
    public void invalidate() {
      int frame = getFrame();
      setFrameForState(false);
      super.invalidate();
      setFrame(frame);
    }

    @Override
    protected void onPressed() {
      setFrameForState(true);
    }

    @Override
    protected void onReleased() {
      GameEnv.soundPlayer.playFxInterfaceBtn();

      switch (buttonId) {
        case ID_OPT_HELP:
          StateController.setState(State.HELP);
          break;
        case ID_OPT_ABOUT:
          StateController.setState(State.ABOUT);
          break;
      }

      setFrameForState(false);
    }

    @Override
    protected void onLooseFinger() {
      setFrameForState(false);
    }

    private void setFrameForState(boolean pressed) {
      switch (buttonId) {
        case ID_OPT_HELP:
          if (pressed) {
            setFrame(9);
          } else {
            setFrame(8);
          }
          break;
        case ID_OPT_ABOUT:
          if (pressed) {
            setFrame(7);
          } else {
            setFrame(6);
          }
          break;
      }
    }
  }

  /**
   * Page arrow that reports its release back to the screen that created it. Left uses frames 8/9
   * and right 6/7.
   */
  private static class ArrowButton extends GLButton {
    private final int mNormalFrame;
    private final int mPressedFrame;
    private final BaseScreen mScreen;
    private final boolean mLeftArrow;

    public ArrowButton(final int levelId, final GSprite sprite, boolean left, final BaseScreen
        mScreen) {
      super(levelId, sprite, 0, 0);

      this.mScreen = mScreen;

      if (left) {
        mNormalFrame = 8;
        mPressedFrame = 9;
      } else {
        mNormalFrame = 6;
        mPressedFrame = 7;
      }

      mLeftArrow = left;

      setFrame(mNormalFrame);
      setScale(UI_SCALE, UI_SCALE);
    }

    @Override
    protected void onPressed() {
      setFrame(mPressedFrame);
    }

    /**
     * The frame is reset before the callback, so the screen sees the arrow already unpressed.
     */
    @Override
    protected void onReleased() {
      GameEnv.soundPlayer.playFxInterfaceBtn();
      setFrame(mNormalFrame);

      if (mLeftArrow) {
        mScreen.onLeftArrowReleased();
      } else {
        mScreen.onRightArrowReleased();
      }
    }

    @Override
    protected void onLooseFinger() {
      setFrame(mNormalFrame);
    }
  }

  /**
   * Confirm button with frames 46/47. Releasing it calls the screen's right-arrow handler, so
   * confirming behaves like moving forward one page.
   */
  private static class OkConfirmationButton extends GLButton {
    private final int mNormalFrame;
    private final int mPressedFrame;
    private final BaseScreen mScreen;

    public OkConfirmationButton(final int levelId, final GSprite sprite, final BaseScreen mScreen) {
      super(levelId, sprite, 0, 0);

      this.mScreen = mScreen;

      mNormalFrame = 46;
      mPressedFrame = 47;

      setFrame(mNormalFrame);
      setScale(UI_SCALE, UI_SCALE);
    }

    @Override
    protected void onPressed() {
      setFrame(mPressedFrame);
    }

    @Override
    protected void onReleased() {
      GameEnv.soundPlayer.playFxInterfaceBtn();
      setFrame(mNormalFrame);
      mScreen.onRightArrowReleased();
    }

    @Override
    protected void onLooseFinger() {
      setFrame(mNormalFrame);
    }
  }
}
