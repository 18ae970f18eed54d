/*
 * Draws four on-screen touch buttons for left, right, crush and fly, and turns touches on them
 * into InputButton states that other code reads through the getters. Each update first polls the
 * touchscreen through InputButtonsManager. It presses an InputButton with magnitude 1 when a
 * pressed pointer lies inside that button's bounds, and releases it otherwise. It then updates and
 * schedules the four DPADButton visuals, whose crush frame follows whether the actor passed to
 * setMCActor touches the ground. Button bounds are frozen when the constructor finishes layout, so
 * the touch regions stay where they were first placed.
 */
package com.cyrovan.games.actors;

import android.view.KeyEvent;

import com.cyrovan.games.GameEnv;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.glui.GLButton;
import com.jallelix.games.input.InputButton;
import com.jallelix.games.input.InputXY;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

public class DPadActor extends GameObject {

    public static final boolean USE_JOYSTICK = false;

    private DPADButton mLeftButton;
    private DPADButton mRightButton;
    private DPADButton mCrushButton;
    private DPADButton mFlyButton;

    private final InputButtonsManager mInputButtonsManager;

    private MCActor mMC;

    public DPadActor(GSprite sprite, float x, float y) {
        super(x, y);
        setDrawPriority(DrawPriorities.DPAD);

        mInputButtonsManager = new InputButtonsManager();


        mLeftButton = new DPADButton(DPADButton.BTN_LEFT, sprite, x, y);
        mRightButton = new DPADButton(DPADButton.BTN_RIGHT, sprite, x, y);
        mCrushButton = new DPADButton(DPADButton.BTN_CRUSH, sprite, x, y);
        mFlyButton = new DPADButton(DPADButton.BTN_FLY, sprite, x, y);

        // Fly and crush both start in the bottom-right corner, then crush moves left of fly with
        // an 8-pixel gap: with fly at x 700 and crush 90 wide, crush sits at 602.
        Utils.alignObjectInScreen(mFlyButton, GSprite.RIGHT_BOTTOM);
        Utils.alignObjectInScreen(mCrushButton, GSprite.RIGHT_BOTTOM);
        mCrushButton.setPosX(mFlyButton.mRealPosition.x - mCrushButton.getUpdatedCollitionRect().width - 8);

        // Left is centred vertically on the fly button's row, then its x is written straight to
        // mRealPosition as 16.
        Utils.alignObjectInRect(mLeftButton, mFlyButton.getUpdatedCollitionRect(), GSprite.VCENTER);
        mLeftButton.mRealPosition.x = 16;

        // Right sits 40 pixels past left's right edge: with left 96 wide its x is 16 + 96 + 40 =
        // 152, on the same y.
        mRightButton.setPosX(mLeftButton.mRealPosition.x + mLeftButton.getUpdatedCollitionRect().width + 40);
        mRightButton.setPosY(mLeftButton.mRealPosition.y);


        // Freezing must come after all positioning. Before it, getUpdatedCollitionRect returns
        // live bounds; after it, the stored rect is returned from then on.
        mLeftButton.updateBounds();
        mRightButton.updateBounds();
        mCrushButton.updateBounds();
        mFlyButton.updateBounds();
    }

    public void setMCActor(MCActor mc) {
        mMC = mc;
    }


    @Override
    public void update(float deltaTime, BaseObject baseParent) {

        // The manager reads touches directly from the touchscreen, apart from the buttons' own
        // GLButton state. The buttons are then updated with this pad as their parent and scheduled
        // for drawing.
        mInputButtonsManager.update();

        mLeftButton.update(deltaTime, this);
        mRightButton.update(deltaTime, this);
        mCrushButton.update(deltaTime, this);
        mFlyButton.update(deltaTime, this);


        Utils.scheduleGameObjectForDraw(mLeftButton);
        Utils.scheduleGameObjectForDraw(mRightButton);
        Utils.scheduleGameObjectForDraw(mCrushButton);
        Utils.scheduleGameObjectForDraw(mFlyButton);
    }

    /**
     * Each getter returns the same final InputButton every call, refreshed in place by every
     * update.
     */
    public InputButton getLeftButton() {
        return mInputButtonsManager.mLeftInputButton;
    }

    public InputButton getRightButton() {
        return mInputButtonsManager.mRightInputButton;
    }

    public InputButton getCrushButton() {
        return mInputButtonsManager.mActionInputButton;
    }

    public InputButton getFlyButton() {
        return mInputButtonsManager.mFlyInputButton;
    }


    /**
     * Visual button whose frame shows its role and pressed state; the ids 1 to 4 pick the branch
     * in each switch below.
     */
    private class DPADButton extends GLButton {
        static final int BTN_LEFT = 1;
        static final int BTN_RIGHT = 2;
        static final int BTN_CRUSH = 3;
        static final int BTN_FLY = 4;

        /**
         * Null until updateBounds runs; from then on it replaces the live collision bounds.
         */
        private Rect2 mFixedBounds = null;

        public DPADButton(int id, GSprite sprite, float x, float y) {
            super(id, sprite, x, y);

            setNormalFrames();
            setDrawPriority(DrawPriorities.DPAD);
            setCameraRelative(false);
            setOpacity(0.8f);
        }

        void updateBounds() {
            Rect2 bounds = getUpdatedCollitionRect();
            // Stored as a new Rect2 built from the bounds at this moment.
            mFixedBounds = new Rect2(bounds);
        }

        @Override
        public Rect2 getUpdatedCollitionRect() {
            if (mFixedBounds != null) {
                return mFixedBounds;
            } else {
                return super.getUpdatedCollitionRect();
            }
        }

        @Override
        protected void onPressed() {
            // Nothing changes during intro or outro. Pressed frames are: left 5, right 6, fly 7;
            // crush 9 on the ground, 8 in the air, or 4 when no actor is set.
            if (!GameEnv.gameObjectLayer.isInStateIntroOutro()) {
                switch (buttonId) {
                    case BTN_LEFT:
                        setFrame(5);
                        break;
                    case BTN_RIGHT:
                        setFrame(6);
                        break;
                    case BTN_CRUSH:
                        if (mMC != null) {
                            if (mMC.isTouchingGround()) {
                                setFrame(9);
                            } else {
                                setFrame(8);
                            }
                        } else {
                            setFrame(4);
                        }
                        break;
                    case BTN_FLY:
                        setFrame(7);
                        break;
                }
            }
        }

        @Override
        protected void onLooseFinger() {
            setNormalFrames();
        }

        @Override
        protected void onReleased() {
            setNormalFrames();
        }

        /**
         * Released frames are: left 0, right 1, fly 2; crush 4 on the ground or with no actor, 3
         * in the air.
         */
        private void setNormalFrames() {
            switch (buttonId) {
                case BTN_LEFT:
                    setFrame(0);
                    break;
                case BTN_RIGHT:
                    setFrame(1);
                    break;
                case BTN_CRUSH:
                    if (mMC != null) {
                        if (mMC.isTouchingGround()) {
                            setFrame(4);
                        } else {
                            setFrame(3);
                        }
                    } else {
                        setFrame(4);
                    }
                    break;
                case BTN_FLY:
                    setFrame(2);
                    break;
            }
        }

        @Override
        public void update(float deltaTime, BaseObject baseParent) {
            // The crush frame is recomputed every frame, so it changes when the actor lands or
            // leaves the ground while the button is held or idle. With no actor, a pressed button
            // shows 9, as it does on the ground. During intro or outro this is skipped and the
            // last frame stays.
            if (buttonId == BTN_CRUSH && !GameEnv.gameObjectLayer.isInStateIntroOutro()) {
                boolean pressed = getState() == STATE_PRESSED;

                if (mMC != null) {
                    if (mMC.isTouchingGround()) {
                        if (pressed) {
                            setFrame(9);
                        } else {
                            setFrame(4);
                        }
                    } else {
                        if (pressed) {
                            setFrame(8);
                        } else {
                            setFrame(3);
                        }
                    }
                } else {
                    if (pressed) {
                        setFrame(9);
                    } else {
                        setFrame(4);
                    }
                }
            }
            super.update(deltaTime, baseParent);
        }
    }

    /**
     * Holds the four logical inputs the game reads and refreshes them from touches each frame.
     */
    private class InputButtonsManager {
        private final InputButton mLeftInputButton = new InputButton();
        private final InputButton mRightInputButton = new InputButton();
        private final InputButton mActionInputButton = new InputButton();
        private final InputButton mFlyInputButton = new InputButton();

        private int mLeftKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        private int mRightKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        private int mActionKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
        private int mFlyKeyCode = KeyEvent.KEYCODE_DPAD_UP;


        public void update() {


            // findPointerPressedInRegion yields a pointer inside the rect or null. A hit presses
            // the input with that pointer's last press time and magnitude 1, and a miss releases
            // it, so the input is held only while a finger stays inside.
            InputXY leftFinger = Env.mInputSystem.getTouchScreen().findPointerPressedInRegion(mLeftButton.getUpdatedCollitionRect());
            if (leftFinger != null) {
                mLeftInputButton.press(leftFinger.getLastPressedTime(), 1);
            } else {
                mLeftInputButton.release();
            }

            InputXY rightFinger = Env.mInputSystem.getTouchScreen().findPointerPressedInRegion(mRightButton.getUpdatedCollitionRect());
            if (rightFinger != null) {
                mRightInputButton.press(rightFinger.getLastPressedTime(), 1);
            } else {
                mRightInputButton.release();
            }

            InputXY actionFinger = Env.mInputSystem.getTouchScreen().findPointerPressedInRegion(mCrushButton.getUpdatedCollitionRect());
            if (actionFinger != null) {
                mActionInputButton.press(actionFinger.getLastPressedTime(), 1);
            } else {
                mActionInputButton.release();
            }

            InputXY flyFinger = Env.mInputSystem.getTouchScreen().findPointerPressedInRegion(mFlyButton.getUpdatedCollitionRect());
            if (flyFinger != null) {
                mFlyInputButton.press(flyFinger.getLastPressedTime(), 1);
            } else {
                mFlyInputButton.release();
            }

        }

        /**
         * Maps DPADButton ids to their inputs; any other id gives null.
         */
        public InputButton getButtonById(int id) {
            switch (id) {
                case DPADButton.BTN_LEFT:
                    return mLeftInputButton;
                case DPADButton.BTN_RIGHT:
                    return mRightInputButton;
                case DPADButton.BTN_CRUSH:
                    return mActionInputButton;
                case DPADButton.BTN_FLY:
                    return mFlyInputButton;
                default:
                    return null;
            }
        }

        /**
         * Copies the pressed state, press time and magnitude from src to dest, or releases dest
         * when src is not pressed.
         */
        private void updateButton(InputButton srcButton, InputButton destButton) {
            if (srcButton.getPressed()) {
                destButton.press(srcButton.getLastPressedTime(), srcButton.getMagnitude());
            } else {
                destButton.release();
            }
        }

        /**
         * Clears all four inputs together.
         */
        public void reset() {
            mActionInputButton.reset();
            mLeftInputButton.reset();
            mRightInputButton.reset();
            mFlyInputButton.reset();
        }
    }

}
