/*
 * Builds and runs the end-of-level results panel. load lays out a dialog, a completion title,
 * three star slots, the score text and three buttons, all fixed to the screen at the briefing draw
 * priority. update then draws them every frame while a timer reveals stars. Half a second in, the
 * star count is fetched from the level, and after that one star switches to its revealed animation
 * every further half second. The reveal that brings the count to zero shows the buttons and, on
 * that frame only, requests briefing ads. load must run before update, since every actor is
 * created there.
 */
package com.cyrovan.games.actors;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.actors.screens.ScreenComponentsHelper;
import com.cyrovan.games.ads.AdsManager;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.glui.GLScreen;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.FontActor;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

public class BriefingScreen extends GLScreen {

    private static final float STARS_UPDATE_START_TIME = 0.5f;
    private static final float STARS_BETWEEN_TIME = 0.5f;
    private FontActor mLevelFinished;
    private FontActor mLevelScore;
    private GameObject mMenuButton;
    private GameObject mRetryButton;
    private GameObject mNextButton;
    private GActor mDialog;
    private GActor[] mStars;
    private boolean mShowButtons;

    private float mCurrentTime;
    private int mStarsToShow;


    /**
     * Puts the level into its briefing state first, then stacks elements downward through
     * currentY, adding each element's height plus a 10-pixel gap.
     */
    public void load(GL10 gl) {
        GameEnv.level.goToBriefing();

        mStars = new GActor[3];

        GSprite briefingSprite = GameEnv.gameWorld.getSpriteFromCache(R.raw.ui_resources);
        GSprite gameplayFontSprite = GameEnv.gameWorld.getSpriteFromCache(R.raw.font_gameplay);

        Rect2 starsRect = new Rect2(0, 0, 0, 0);
        Rect2 dialogRect = new Rect2(0, 0, 0, 0);

        briefingSprite.getMaxRectangleForAnimation(starsRect, 0, -1, 0);
        briefingSprite.getMaxRectangleForAnimation(dialogRect, 15, -1, 0);

        mDialog = new GActor(briefingSprite, 0, 0);
        mDialog.setAnim(15);
        mDialog.setDrawPriority(DrawPriorities.BRIEFRING);
        // Centres the dialog horizontally, then shifts it right by a twentieth of its width: a
        // 400-wide dialog on an 800-wide screen lands at 200 + 20 = 220.
        mDialog.setPos((Env.scrWidth - dialogRect.width) / 2 + dialogRect.width / 20, 0);

        mDialog.setCameraRelative(false);

        // The title starts a third of the way down the dialog plus 10 pixels.
        float currentY = mDialog.mRealPosition.y + dialogRect.height / 3 + 10;

        Rect2 textRect = new Rect2();

        mLevelFinished = new FontActor(gameplayFontSprite, 0, currentY);
        mLevelFinished.setText(Env.mAplicationContext.getString(R.string.TEXT_LEVEL_COMPLETED));
        mLevelFinished.setJustification(GSprite.JUSTIFY_CENTERED);
        mLevelFinished.setDrawPriority(DrawPriorities.BRIEFRING);
        mLevelFinished.setCameraRelative(false);

        // The dialog bounds are narrowed by 60 in width with x unchanged, so the centre moves 30
        // pixels left; this rect centres both the title and the score.
        textRect.setRect(mDialog.getUpdatedCollitionRect());
        textRect.width = textRect.width - 60;
        Utils.alignObjectInRect(mLevelFinished, textRect, GSprite.HCENTER);

        currentY += mLevelFinished.getUpdatedCollitionRect().height + 10;

        // The gap between stars is a third of a star's width: stars 60 wide give a margin of 20
        // and a total of 3*60 + 2*20 = 220, so on an 800 screen the stars start at x 290, 370 and
        // 450.
        float xMargin = starsRect.width / 3;
        float totalStarsWidth = mStars.length * starsRect.width + (mStars.length - 1) * xMargin;
        float startX = (Env.scrWidth - totalStarsWidth) / 2;
        float starsY = currentY;

        for (int i = 0; i < mStars.length; i++) {
            mStars[i] = new GActor(briefingSprite, startX + i * (starsRect.width + xMargin), starsY);
            // Stars start in anim 16; update reveals a star by switching it to anim 0 and uses
            // anim 0 to tell revealed slots apart.
            mStars[i].setAnim(16);
            mStars[i].setDrawPriority(DrawPriorities.BRIEFRING);
            mStars[i].setCameraRelative(false);
        }

        currentY += starsRect.height + 10;

        mLevelScore = new FontActor(gameplayFontSprite, Env.scrWidth / 2, currentY);
        mLevelScore.setText(Env.mAplicationContext.getString(R.string.scoreWord) + ": " + GameEnv.level.getScore());
        mLevelScore.setJustification(GSprite.JUSTIFY_CENTERED);
        mLevelScore.setDrawPriority(DrawPriorities.BRIEFRING);
        mLevelScore.setCameraRelative(false);
        Utils.alignObjectInRect(mLevelScore, textRect, GSprite.HCENTER);

        float menuY = Env.scrHeight * 0.8f;

        GSprite spriteMenu = GameEnv.gameWorld.getSpriteFromCache(R.raw.menu_resources);

        mMenuButton = ScreenComponentsHelper.createBriefingButton(ScreenComponentsHelper.ID_BRIEF_MAIN_MENU, spriteMenu);

        Utils.alignObjectInScreen(mMenuButton, GSprite.HCENTER);
        // The menu rect is taken after horizontal centring, so retry and next sit to its left and
        // right, spaced by 0.35 of its width; each button's y is then forced to 80% of screen
        // height.
        Rect2 mainMenuRect = mMenuButton.getUpdatedCollitionRect();
        mMenuButton.setPosY(menuY);


        mRetryButton = ScreenComponentsHelper.createBriefingButton(ScreenComponentsHelper.ID_BRIEF_RESTART_LEVEL, spriteMenu);

        Utils.posObjectArroundRect(mRetryButton, mainMenuRect, GSprite.POS_LEFT_VCENTER, mainMenuRect.width * 0.35f);
        mRetryButton.setPosY(menuY);


        mNextButton = ScreenComponentsHelper.createBriefingButton(ScreenComponentsHelper.ID_BRIEF_NEXT_LEVEL, spriteMenu);

        Utils.posObjectArroundRect(mNextButton, mainMenuRect, GSprite.POS_RIGHT_VCENTER, mainMenuRect.width * 0.35f);
        mNextButton.setPosY(menuY);

        mCurrentTime = 0;
        // -1 marks the star count as not fetched yet.
        mStarsToShow = -1;
        mShowButtons = false;
    }

    public void destroy(GL10 gl) {

    }

    public void update(float deltaTime, BaseObject baseParent) {

        mDialog.update(deltaTime, baseParent);
        Utils.scheduleGameObjectForDraw(mDialog);

        // The -1 sentinel lets this fetch happen only once. Resetting the timer makes the first
        // star wait a further 0.5 s.
        if (mCurrentTime >= STARS_UPDATE_START_TIME && mStarsToShow < 0) {
            mStarsToShow = GameEnv.level.computeStars();
            mCurrentTime = 0;
        }

        boolean showButtons = false;

        for (int i = 0; i < mStars.length; i++) {
            boolean starFrameIs0 = (mStars[i].getAnim() == 0);

            // Only the leftmost unrevealed star qualifies in each frame, because resetting
            // mCurrentTime makes the later iterations fail. If computeStars returns 2, stars 0 and
            // 1 flip at about 1.0 s and 1.5 s.
            if (mCurrentTime >= STARS_UPDATE_START_TIME && mStarsToShow > 0 && !starFrameIs0) {
                mStars[i].setAnim(0);
                mCurrentTime = 0;

                mStarsToShow--;
                if (mStarsToShow == 0) {
                    mShowButtons = true;
                    // The local flag is true only on the frame of the last reveal, so ads are
                    // requested once; mShowButtons stays true from then on.
                    showButtons = true;
                }

            }

            mStars[i].update(deltaTime, baseParent);
            Utils.scheduleGameObjectForDraw(mStars[i]);
        }

        mLevelFinished.update(deltaTime, baseParent);
        Utils.scheduleGameObjectForDraw(mLevelFinished);

        mLevelScore.update(deltaTime, baseParent);
        Utils.scheduleGameObjectForDraw(mLevelScore);


        if (mShowButtons) {
            mRetryButton.update(deltaTime, baseParent);
            Utils.scheduleGameObjectForDraw(mRetryButton);

            mMenuButton.update(deltaTime, baseParent);
            Utils.scheduleGameObjectForDraw(mMenuButton);

            mNextButton.update(deltaTime, baseParent);
            Utils.scheduleGameObjectForDraw(mNextButton);
        }

        // Time is added after the checks, so each threshold compares against the time accumulated
        // up to the previous frame.
        mCurrentTime += deltaTime;

        super.update(deltaTime, baseParent);

        // Ads are requested only when a manager exists and the network is reachable.
        if (showButtons && GameEnv.adsManager != null && AdsManager.isNetworkAvailable()) {
            GameEnv.adsManager.showBriefingAds();
        }
    }
}
