/*
 * Builds the in-game pause menu: a background, a centered menu of resume, restart, help and exit
 * buttons, and separate music and effects sound buttons. Each button's action is identified by the
 * ScreenComponentsHelper ID passed when it is created. On destroy, any banner ads are hidden
 * before the base screen's cleanup runs.
 */
package com.cyrovan.games.actors.screens;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.glui.GLMenu;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

public class IGMMenuScreen extends BaseScreen
{
    public IGMMenuScreen()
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

        // The first argument, 4, matches the four buttons added below.
        GLMenu igmMenu = new GLMenu(4, 10.0f, true);
        igmMenu.add(ScreenComponentsHelper.createIGMMenuButton(ScreenComponentsHelper.ID_IGM_RESUME,
                R.string.resumeWord, spriteMainMenuResources));
        igmMenu.add(ScreenComponentsHelper.createIGMMenuButton(ScreenComponentsHelper.ID_IGM_RESTART,
                R.string.restartWord, spriteMainMenuResources));
        igmMenu.add(ScreenComponentsHelper.createIGMMenuButton(ScreenComponentsHelper.ID_IGM_HELP,
                R.string.helpText, spriteMainMenuResources));
        igmMenu.add(ScreenComponentsHelper.createIGMMenuButton(ScreenComponentsHelper.ID_IGM_EXIT,
                R.string.exitWord, spriteMainMenuResources));
        // The menu is invalidated once all buttons are in so that centering works on the full
        // menu, then invalidated again after the move.
        igmMenu.invalidate();
        Utils.alignObjectInScreen(igmMenu, GSprite.CENTER);
        igmMenu.invalidate();
        add(igmMenu);

        GameObject buttonSound = ScreenComponentsHelper.createSoundButton(ScreenComponentsHelper.ID_SND_MUSIC, spriteMenuResources);
        add(buttonSound);
        GameObject buttonFx = ScreenComponentsHelper.createSoundButton(ScreenComponentsHelper.ID_SND_FXS, spriteMenuResources);
        add(buttonFx);
    }

    @Override
    public void destroy(GL10 gl)
    {
        // The ads manager may be absent, so it is checked before hiding banners. This runs before
        // super.destroy so the base cleanup comes last.
        if(GameEnv.adsManager != null) {
            GameEnv.adsManager.hideBannerAds();
        }
        super.destroy(gl);
    }
}
