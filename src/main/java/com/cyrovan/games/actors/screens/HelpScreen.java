/*
 * Builds a paged help screen with a dimmed background, a main-menu button at the bottom, and a
 * page manager filled with help text entries, most of them paired with an icon. load works out the
 * text area and fills mPages through createPage, then adds the arrow buttons. The arrow handlers
 * step through pages via mPages and show or hide the right arrow. Going back past the first page
 * returns to the in-game menu or to the options screen, depending on the current state.
 */
package com.cyrovan.games.actors.screens;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.FontManager;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.StateController;
import com.cyrovan.games.actors.DrawPriorities;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.glui.GLLabel;
import com.jallelix.games.objects.FontActor;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.PageManagerObject;

import javax.microedition.khronos.opengles.GL10;

public class HelpScreen extends BaseScreen
{
    private PageManagerObject mPages;

    public HelpScreen()
    {
        super(5);
    }

    @Override
    public void load(GL10 gl)
    {
        super.load(gl);

        GSprite spriteMenuResources = GameEnv.gameWorld.getSpriteFromCache(R.raw.menu_resources);
        GSprite spriteHelpItems = GameEnv.gameWorld.getSpriteFromCache(R.raw.help_items);

        add(ScreenComponentsHelper.buildScreenBackground());
        add(ScreenComponentsHelper.buildFadeoutScreenEffect(0.7f));

        // The text area starts at 10% of the screen width and at the top edge. Its bottom edge is
        // moved up later, once the menu button has been placed.
        Rect2 instructionsRect = new Rect2(0.1f * Env.scrWidth, 0.0f,
                                           Env.scrWidth * 0.8f, Env.scrHeight);

        GameObject menuButton = ScreenComponentsHelper.buildGotoMainMenuButton(spriteMenuResources);
        Utils.alignObjectInScreen(menuButton, GSprite.HCENTER_BOTTOM,
                                  0.f, 10.0f);
        add(menuButton);

        // This must come after alignObjectInScreen because it reads the button's final position.
        // The 10-unit gap keeps text from overlapping the button.
        instructionsRect.setY2(menuButton.mRealPosition.y - 10.0f);

        // Texts and icons are parallel arrays read with the same index i. The general text at
        // index 0 has icon -1, so it gets no icon, and the ten item texts use icon frames 0 to 9.
        int textsItems[] = { R.string.HELP_GENERAL,
                R.string.HELP_ITEM_SCORE, R.string.HELP_ITEM_LIFE,
                R.string.HELP_ITEM_BOMS_BOX, R.string.HELP_ITEM_BANANA,
                R.string.HELP_ITEM_SUPER_BANANA, R.string.HELP_ITEM_BANANAS_BOX,
                R.string.HELP_OBJ_DOOR,
                R.string.HELP_OBJ_KEY, R.string.HELP_OBJ_MOOVABLE_STONE,
                R.string.HELP_OBJ_DESTORYABLE_STONE};

        int iconsItems[] = { -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Passed per entry to setModuleMapping, with one -1 for each text.
        int iconsItemsMapping[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

        // Built with 11 × 2 = 22. It is created and added before createPage, which fills it.
        mPages = new PageManagerObject(textsItems.length*2);
        add(mPages);
        createPage(instructionsRect, spriteHelpItems,
                 textsItems, iconsItems, iconsItemsMapping, false);

        GameObject arrowbutton = ScreenComponentsHelper.createArrowButton(spriteMenuResources,
                                                                          true,
                                                                          10.0f,
                                                                          10.0f,
                                                                          this);
        setLeftArrow(arrowbutton);

        // The right arrow is created only when there is more than one page, so both arrow handlers
        // null-check mRightArrowButton.
        if(mPages.getPagesCount() > 1) {
            arrowbutton = ScreenComponentsHelper.createArrowButton(spriteMenuResources, false,
                    10.0f,
                    10.0f, this);
            setRightArrow(arrowbutton);
        }
    }

    private void createPage(Rect2 instructionsRect, GSprite theSpriteIcons,
                            int textsItems[], int iconsItems[], int iconsItemsAnim[],
                            boolean animatedIcons) {
        // This label is used only for measuring. It carries the normal-text font and the area
        // width so that splitStringInPagesScaled can break each string, and it is never added to
        // the screen.
        FontActor textLabel = new FontActor(null, 0.f, 0.f);
        FontManager.setForNormalText(textLabel);
        textLabel.setMaxWidth(instructionsRect.width);
        textLabel.setCameraRelative(false);
        textLabel.invalidate();

        for (int i = 0; i < textsItems.length; ++i) {
            int textId = textsItems[i];
            int iconId = iconsItems[i];

            // One help string can yield several pages, each added as its own entry. Entries
            // therefore go into mPages in textsItems order and then page order. For example, if
            // the general text splits into 2 pages, entries 0 and 1 are text-only and the score
            // item starts at entry 2.
            String[] introTextPages = textLabel.splitStringInPagesScaled(
                    Env.mContext.getString(textId),
                    instructionsRect.width,
                    10, true);
            int textPages = introTextPages.length;

            for(int j = 0; j < textPages; j++) {
                FontActor theText = new FontActor(null, 0.f, 0.f);
                FontManager.setForNormalText(theText);
                theText.setDrawPriority(DrawPriorities.HELP_ITEM);
                theText.setText(introTextPages[j]);
                theText.setJustification(GSprite.JUSTIFY_CENTERED);
                theText.setMaxWidth(instructionsRect.width);
                theText.setSelfPaint(true);
                theText.setCameraRelative(false);
                Utils.alignObjectInRect(theText, instructionsRect, GSprite.CENTER);
                theText.invalidate();

                // An entry with an icon is wrapped in a GLLabel that holds both text and icon.
                // Because animatedIcons is false here, iconId is used as a frame index, not an
                // animation.
                if (iconId >= 0) {
                    GLLabel iconLabel = new GLLabel();
                    iconLabel.setCameraRelative(false);
                    iconLabel.setLabelOrientation(4);
                    iconLabel.setLabel(theText);
                    GActor theIcon = new GActor(theSpriteIcons);
                    theIcon.setScale(1.12f);
                    theIcon.setDrawPriority(DrawPriorities.HELP_ITEM);
                    if (animatedIcons) {
                        theIcon.setAnim(iconId);
                    } else {
                        theIcon.setFrame(iconId);
                    }
                    theIcon.setModuleMapping(iconsItemsAnim[i]);
                    iconLabel.setIcon(theIcon);
                    // The padding scales with the icon: a quarter of its collision height, so a
                    // 40-tall icon gets padding 10.
                    iconLabel.setPadding(theIcon.getUpdatedCollitionRect().height / 4.0f);
                    iconLabel.invalidate();
                    Utils.alignObjectInRect(iconLabel, instructionsRect, GSprite.CENTER);
                    iconLabel.invalidate();
                    mPages.add(iconLabel);
                } else {
                    mPages.add(theText);
                }
            }
        }
    }

    @Override
    public void onLeftArrowReleased()
    {
        // backPage returning false means there is no earlier page. The arrow then leaves the
        // screen: back to IGM when help was opened in-game (IGM_HELP), otherwise to OPTIONS. After
        // a successful step back a next page exists again, so a hidden right arrow is shown.
        if(!mPages.backPage()) {
            if (StateController.getState() == StateController.State.IGM_HELP) {
                StateController.setState(StateController.State.IGM);
            } else {
                StateController.setState(StateController.State.OPTIONS);
            }
        } else {
            if(mRightArrowButton != null && !mRightArrowButton.isVisible()) {
                mRightArrowButton.setVisible(true);
            }
        }
    }

    @Override
    public void onRightArrowReleased()
    {
        // Presses are ignored while the arrow is hidden. The arrow hides when nextPage fails or
        // when, after advancing, no further page remains, so it cannot be used to move past the
        // last page.
        if(mRightArrowButton != null && mRightArrowButton.isVisible()) {
            if(!mPages.nextPage()) {
                mRightArrowButton.setVisible(false);
            } else {
                if(!mPages.hasNextPage()) {
                    mRightArrowButton.setVisible(false);
                }
            }
        }
    }
}
