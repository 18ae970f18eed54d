/*
 * Picks the text sheet resources for the language named by the app's currentLang string and maps
 * world numbers to frame indexes in that sheet. Each method reads the string again on every call.
 */
package com.cyrovan.games;

import com.cyrovan.aeromonkey.R;
import com.jallelix.games.core.GSprite;

public class LanguageController {

  private static final String EN = "en";
  private static final String ES = "es";
  private static final String FR = "fr";

  /**
   * Starts from English, so a language other than en, es or fr yields texts_en; String.equals
   * matches only when the returned CharSequence is a String with the same characters.
   */
  public int getTextTextureId() {
    int id = R.drawable.texts_en;
    final CharSequence currLang = GameApp.getInstance().getText(com.jallelix.games.R.string.currentLang);
    if (EN.equals(currLang)) {
      id = R.drawable.texts_en;
    } else if (ES.equals(currLang)) {
      id = R.drawable.texts_es;
    } else if (FR.equals(currLang)) {
      id = R.drawable.texts_fr;
    }

    return id;
  }

  /**
   * Uses the same language test as getTextTextureId, so the sprite id and the texture id name the
   * same language.
   */
  public int getTextSpriteId() {
    int id = R.raw.texts_en;
    final CharSequence currLang = GameApp.getInstance().getText(com.jallelix.games.R.string.currentLang);
    if (EN.equals(currLang)) {
      id = R.raw.texts_en;
    } else if (ES.equals(currLang)) {
      id = R.raw.texts_es;
    } else if (FR.equals(currLang)) {
      id = R.raw.texts_fr;
    }

    return id;
  }

  public GSprite getTextSprite() {
    // The id looked up is the same one getScreensSprites registers for the menu screens.
    return GameEnv.gameWorld.getSpriteFromCache(getTextSpriteId());
  }

  public int getTextForWorldFrameId(final int world) {
    int id;
    // World 0 maps to frame 0, worlds 2 to 4 to frames 2 to 4, and every other world, including 1,
    // 555 and 777, to frame 1.
    switch (world) {
      case 0:
        id = getTextTutorialFrameId();
        break;
      case 2:
        id = getTextWorld_2_FrameId();
        break;
      case 3:
        id = getTextWorld_3_FrameId();
        break;
      case 4:
        id = getTextWorld_4_FrameId();
        break;
      default:
        id = getTextWorld_1_FrameId();
        break;
    }

    return id;
  }

  public int getTextTutorialFrameId() {
    // Every language branch returns the same frame, so the result is 0 whatever the language; the
    // per-world methods below follow this pattern with 1 to 4.
    int id = 0;
    final CharSequence currLang = GameApp.getInstance().getText(com.jallelix.games.R.string.currentLang);
    if (EN.equals(currLang)) {
      id = 0;
    } else if (ES.equals(currLang)) {
      id = 0;
    } else if (FR.equals(currLang)) {
      id = 0;
    }
    return id;
  }

  public int getTextWorld_1_FrameId() {
    int id = 1;
    final CharSequence currLang = GameApp.getInstance().getText(com.jallelix.games.R.string.currentLang);
    if (EN.equals(currLang)) {
      id = 1;
    } else if (ES.equals(currLang)) {
      id = 1;
    } else if (FR.equals(currLang)) {
      id = 1;
    }

    return id;
  }

  public int getTextWorld_2_FrameId() {
    int id = 2;
    final CharSequence currLang = GameApp.getInstance().getText(com.jallelix.games.R.string.currentLang);
    if (EN.equals(currLang)) {
      id = 2;
    } else if (ES.equals(currLang)) {
      id = 2;
    } else if (FR.equals(currLang)) {
      id = 2;
    }

    return id;
  }

  public int getTextWorld_3_FrameId() {
    int id = 3;
    final CharSequence currLang = GameApp.getInstance().getText(com.jallelix.games.R.string.currentLang);
    if (EN.equals(currLang)) {
      id = 3;
    } else if (ES.equals(currLang)) {
      id = 3;
    } else if (FR.equals(currLang)) {
      id = 3;
    }

    return id;
  }

  public int getTextWorld_4_FrameId() {
    int id = 4;
    final CharSequence currLang = GameApp.getInstance().getText(com.jallelix.games.R.string.currentLang);
    if (EN.equals(currLang)) {
      id = 4;
    } else if (ES.equals(currLang)) {
      id = 4;
    } else if (FR.equals(currLang)) {
      id = 4;
    }

    return id;
  }

}
