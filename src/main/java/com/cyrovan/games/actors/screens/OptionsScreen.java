/*
 * Builds the options screen: a background, a centered menu with help and about buttons identified
 * by ScreenComponentsHelper IDs, and a left arrow that returns to the main menu. When HelpScreen's
 * left arrow is pressed on its first page, it comes back here unless help was opened from the
 * in-game menu.
 */
package com.cyrovan.games.actors.screens;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.StateController;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.glui.GLMenu;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

public class OptionsScreen extends BaseScreen
{
    public OptionsScreen()
    {
        super(10);
    }

    @Override
    public void load(GL10 gl)
    {
        super.load(gl);

        GSprite spriteMenuResources = GameEnv.gameWorld.getSpriteFromCache(R.raw.menu_resources);
        GSprite spriteMainMenuResources = GameEnv.gameWorld.getSpriteFromCache(R.raw.main_resources);

        add(ScreenComponentsHelper.buildScreenBackground());

        GLMenu optionsMenu = new GLMenu(3, 10.0f, true);
        optionsMenu.add(ScreenComponentsHelper.createOptionsButton(ScreenComponentsHelper.ID_OPT_HELP,
                R.string.helpText, spriteMainMenuResources));
        optionsMenu.add(ScreenComponentsHelper.createOptionsButton(ScreenComponentsHelper.ID_OPT_ABOUT,
                R.string.aboutWord, spriteMainMenuResources));
        // The menu is invalidated once both buttons are in so that centering uses the filled menu,
        // then invalidated again after the move.
        optionsMenu.invalidate();
        Utils.alignObjectInScreen(optionsMenu, GSprite.CENTER);
        optionsMenu.invalidate();
        add(optionsMenu);

        // There is only a left arrow; onLeftArrowReleased goes straight to MAIN_MENU without
        // checking any other state.
        GameObject arrowLeftButton = ScreenComponentsHelper.createArrowButton(spriteMenuResources, true, 10.0f, 16.0f, this);
        setLeftArrow(arrowLeftButton);
    }

    @Override
    public void onLeftArrowReleased()
    {
        StateController.setState(StateController.State.MAIN_MENU);
    }
}
