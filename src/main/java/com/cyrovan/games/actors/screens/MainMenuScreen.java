package com.cyrovan.games.actors.screens;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.glui.GLButton;
import com.jallelix.games.glui.GLMenu;

import javax.microedition.khronos.opengles.GL10;

/**
 * Main menu: Play, Options and Exit, the More games and Rate buttons in the bottom corners, and
 * the music and effects buttons.
 */
public class MainMenuScreen extends BaseScreen
{
    public MainMenuScreen()
    {
        super(10);
    }

    @Override
    public void load(GL10 gl)
    {
        super.load(gl);

        // menu_resources holds the sound buttons; main_resources holds the menu and corner
        // buttons.
        GSprite spriteMenuResources = GameEnv.gameWorld.getSpriteFromCache(R.raw.menu_resources);
        GSprite spriteMainMenuResources = GameEnv.gameWorld.getSpriteFromCache(R.raw.main_resources);

        add(ScreenComponentsHelper.buildScreenBackground());

        // The labels come from the sprite frames, so no text ids are given.
        GLMenu mainMenu = new GLMenu(3, 10.0f, true);
        mainMenu.add(ScreenComponentsHelper.createMMButton(ScreenComponentsHelper.ID_MM_PLAY,
                0, spriteMainMenuResources));
        mainMenu.add(ScreenComponentsHelper.createMMButton(ScreenComponentsHelper.ID_MM_OPTIONS,
                0, spriteMainMenuResources));
        mainMenu.add(ScreenComponentsHelper.createMMButton(ScreenComponentsHelper.ID_MM_EXIT,
                0, spriteMainMenuResources));
        // Laid out before aligning, so the centring uses the size of all three buttons, then laid
        // out again at the new position.
        mainMenu.invalidate();
        Utils.alignObjectInScreen(mainMenu, GSprite.CENTER);
        mainMenu.invalidate();
        add(mainMenu);

        // Both open the store through the ads manager, which may be absent.
        if (GameEnv.adsManager != null) {
            GLButton moreGamesButton = ScreenComponentsHelper.createMMButton(
                    ScreenComponentsHelper.ID_MM_MORE_GAMES, 0, spriteMainMenuResources);
            // 10 pixels in from the bottom-left corner; the rate button mirrors it at the
            // bottom-right.
            Utils.alignObjectInScreen(moreGamesButton, GSprite.LEFT_BOTTOM, 10.0f, 10.0f);
            add(moreGamesButton);

            GLButton rateButton = ScreenComponentsHelper.createMMButton(
                    ScreenComponentsHelper.ID_MM_RANK_THIS_APP, 0, spriteMainMenuResources);
            Utils.alignObjectInScreen(rateButton, GSprite.RIGHT_BOTTOM, 10.0f, 10.0f);
            add(rateButton);
        }

        // Each id picks which setting its button toggles: music or effects.
        add(ScreenComponentsHelper.createSoundButton(ScreenComponentsHelper.ID_SND_MUSIC, spriteMenuResources));
        add(ScreenComponentsHelper.createSoundButton(ScreenComponentsHelper.ID_SND_FXS, spriteMenuResources));
    }
}
