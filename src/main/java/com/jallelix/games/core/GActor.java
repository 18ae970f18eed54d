/*
 * Drives a frame-by-frame sprite animation for a moving game object and works out its collision
 * rectangle from the current sprite frame. Each update runs the superclass update, then counts
 * down the current frame's time, advancing frames, looping and firing the start, end and
 * interrupted hooks that subclasses override. An actor shows either an animation (mCurrentAnim at
 * or above zero) or a single static frame chosen with setFrame. For drawing, a nested
 * DrawableSprite copies the actor's animation, position, scale and opacity on update and paints
 * from that copy.
 */
package com.jallelix.games.core;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Utils;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DebugDrawable;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

public class GActor extends DynamicGameObject {

    /**
     * Both are -1: as a loop count it means repeat forever, and as an animation id it means no
     * animation, which leaves a static frame or nothing.
     */
    public static final int ANIM_INFINITE_LOOP = -1;
    public static final int ANIM_NONE = -1;
    
    private static final boolean DEBUG_RECT = false;
    
    private static final String TAG = "GActor";
    
    /**
     * Sprite frame durations are converted to time at this rate through Utils.framesToTime.
     */
    private static final int FPS = 24;
    
    protected int mCurrentAnim;
    protected int mCurrentFrame;
    protected int mCurrentFlags;
    /**
     * Time left before the current frame ends; each update's delta is subtracted from it.
     */
    private float mCurrentFrameTime;
    /**
     * Loops left after the current pass: setAnim stores nbLoop - 1, so a value below zero never
     * reaches zero and the animation repeats forever.
     */
    private int mLoopCount;
    private boolean mAnimIsOver;
    private int mModuleMapping;
    /**
     * Set once onAnimationStart has fired for the current pass, and cleared at each wrap back to
     * frame 0.
     */
    private boolean mAnimStarted;
    protected GSprite mSprite;
    
    public GActor(GSprite gSprite) {
        this(gSprite, 0, 0, 0);
    }
    
    public GActor() {
        this(null, 0, 0, 0);
    }
    
    public GActor(float x, float y)
    {
        this(null, 0, x, y);
    }
    
    public GActor(GSprite gSprite, float x, float y) {
        this(gSprite, 0, x, y);
    }
    
    /**
     * init leaves the actor with no animation and frame -1; a null sprite leaves mSprite null, so
     * setSprite must come before anything that paints or measures a frame.
     */
    public GActor(GSprite gSprite, int maxGamesObjects, float x, float y) {
        super(maxGamesObjects, x, y);
        mDrawableObject = new DrawableSprite();
        init();
        if (gSprite != null) {
            setSprite(gSprite);
        }
    }
    
    private void init()
    {
        mCurrentAnim = ANIM_NONE;
        mCurrentFrame = -1;
        mCurrentFlags = 0;
        mCurrentFrameTime = 0;
        mLoopCount = 1;
        // Starting as over lets the first setAnim call take effect for any id.
        mAnimIsOver = true;
        mModuleMapping = GSprite.MODULE_MAPPING_NONE;
        mAnimStarted = false;
    }

    @Override
    public void reset() {
        super.reset();
        init();
    }
    
    @Override
    public void update(float deltaTime, BaseObject influence) {
        // The superclass update runs first, then the animation advances by the same delta.
        super.update(deltaTime, influence);
        updateOnlyAnim(deltaTime);
    }
    
    /**
     * Runs only while an animation plays. When the timer runs out it either moves to the next
     * frame or, after the last frame, wraps to frame 0 and ends, or uses up a loop and restarts
     * the timer, or, for infinite loops, leaves the timer spent so the next update goes on at
     * once. With nbLoop 2, mLoopCount starts at 1, the first wrap drops it to 0, and the second
     * wrap fires onAnimationEnd.
     */
    public void updateOnlyAnim(float deltaTime) {
        if (!mAnimIsOver && mCurrentAnim >= 0) {
            mCurrentFrameTime -= deltaTime;
            if (mCurrentFrameTime <= 0) {
                if (mCurrentFrame < mSprite.getTotalOfAFrames(mCurrentAnim) - 1) {
                    // On the first expiry at frame 0 of a pass, the start hook fires and frame 0
                    // is restarted with a fresh timer instead of moving to frame 1.
                    if (mCurrentFrame == 0 && !mAnimStarted) {
                        mAnimStarted = true;
                        onAnimationStart(mCurrentAnim);
                        mCurrentFrame = -1;
                    }
                    mCurrentFrame++;
                    mCurrentFrameTime = Utils.framesToTime(FPS, mSprite.getAFrameTime(mCurrentAnim, mCurrentFrame));
                } else {
                    mCurrentFrame = 0;
                    mAnimStarted = false;
                    if (mLoopCount == 0) {
                        mAnimIsOver = true;
                        onAnimationEnd(mCurrentAnim);
                    }
                    if (mLoopCount > 0) {
                        mLoopCount--;
                        setCurrentAFrame(0);
                    }
                }
            }
        }
    }
    
    /**
     * A negative id never matches, so asking about ANIM_NONE returns false.
     */
    public boolean isInAnim(int anim) {
        return (mCurrentAnim == anim) && anim >= 0;
    }
    
    /**
     * No animation counts as over, and any infinite loop counts as never over. nbLoop 0 also gives
     * mLoopCount -1, so it is treated as infinite here and in updateOnlyAnim.
     */
    public boolean isAnimOver() {
        return mCurrentAnim < 0 ? true : mLoopCount < 0 ? false : mAnimIsOver;
    }
    
    public GSprite getSprite()
    {
        return mSprite;
    }
    
    /**
     * Clears to no animation through setAnim; the frame becomes -1, so nothing is drawn until an
     * animation or a frame is chosen.
     */
    public void setSprite(GSprite sprite)
    {
        mSprite = sprite;
        setAnim(ANIM_NONE, ANIM_NONE);
    }
    
    /**
     * Calling again with the animation that is still playing does nothing, so it can be called on
     * every update without restarting it. A finished animation or a different id restarts from
     * frame 0, and switching away from a running animation first fires onAnimationInterrupted for
     * the old id.
     */
    public void setAnim(int anim, int nbLoop) {
        if (mAnimIsOver || anim != mCurrentAnim) {
            if (!mAnimIsOver && mCurrentAnim >= 0) {
                onAnimationInterrupted(mCurrentAnim);
            }
            mCurrentAnim = anim;
            setCurrentAFrame(0);
            mLoopCount = nbLoop - 1;
            mAnimIsOver = false;
            mAnimStarted = false;
        }
    }
    
    public final int getAnim() {
        return mCurrentAnim;
    }
    
    /**
     * Loops the animation until another animation or a frame is set.
     */
    public void setAnim(int anim)
    {
        setAnim(anim, ANIM_INFINITE_LOOP);
    }
    
    public final int getFrame() {
        return mCurrentFrame;
    }
    
    /**
     * Choosing a static frame stops any animation without firing onAnimationInterrupted, also when
     * the animation is on that same frame.
     */
    public void setFrame(int frame) {
        if (frame != mCurrentFrame || mCurrentAnim != ANIM_NONE) {
            mCurrentFrame = frame;
            mCurrentAnim = ANIM_NONE;
            mAnimIsOver = true;
        }
    }
    
    /**
     * Sets the frame and loads its full duration as the timer; with no animation it only marks no
     * frame and returns -1. A frameId above the frame count is brought down by subtracting the
     * count.
     */
    private int setCurrentAFrame(int frameId) {
        int numFrames;
        if (mCurrentAnim < 0) {
            mCurrentFrame = -1;
            return -1;
        }
        else {
            numFrames = getTotalOfAFrames();
            while (frameId > numFrames) {
                frameId -= numFrames;
            }
            mCurrentFrame = frameId;
            mCurrentFrameTime = Utils.framesToTime(FPS, mSprite.getAFrameTime(mCurrentAnim, mCurrentFrame));
        }
        return frameId;
    }
    
    public final void setTransFlags(int flags) {
        mCurrentFlags = flags;
    }
    
    /**
     * Returns -1 when no animation is set, so mSprite is not touched then.
     */
    private int getTotalOfAFrames()
    {
        return mCurrentAnim >= 0 ? mSprite.getTotalOfAFrames(mCurrentAnim) : -1;
    }

    /**
     * Rebuilds mBounds from the sprite's rectangle for the current frame at the real position.
     * Only width and height are scaled, not the origin, and a static frame of -1 leaves the bounds
     * in their reset state.
     */
    @Override
    public void invalidate() {
        mBounds.reset();
        if (mCurrentAnim < 0) {
            if (mCurrentFrame >= 0) {
                mSprite.getFrameRect(mBounds, mCurrentFrame, mRealPosition.x, mRealPosition.y,
                        mModuleMapping, mCurrentFlags);
                mBounds.width *= mScaleX;
                mBounds.height *= mScaleY;
            }
        } else {
            mSprite.getAFrameRect(mBounds, mCurrentAnim, mCurrentFrame, mRealPosition.x,
                    mRealPosition.y, mModuleMapping, mCurrentFlags);
            mBounds.width *= mScaleX;
            mBounds.height *= mScaleY;
        }
    }
    
    /**
     * Recomputes first, so callers see the current frame; the same mBounds object is returned each
     * time.
     */
    @Override
    public Rect2 getUpdatedCollitionRect() {
        invalidate();
        return mBounds;
    }
    
    public int getModuleMapping() {
        return mModuleMapping;
    }
    
    public void setModuleMapping(int moduleMapping) {
        mModuleMapping = moduleMapping;
    }
    
    /**
     * Empty hooks for subclasses, called from updateOnlyAnim or setAnim.
     */
    protected void onAnimationEnd(int finishedAnim) {
    }
    
    protected void onAnimationStart(int startedAnim) {
    }
    
    protected void onAnimationInterrupted(int interruptedAnim) {
    }

    /**
     * Drawing state copied from the actor by update and read by draw, so each paint uses the
     * values from the last update.
     */
    private static class DrawableSprite extends DrawableObject
    {
        private DebugDrawable mDebugDrawableObject = null;
        private GSprite mSprite;
        private boolean mAnimIsOver;
        private int mCurAnim;
        private int mCurFlags;
        private int mCurFrame;
        private float mOpacity;
        private float mScaleX;
        private float mScaleY;
        private int mModuleMapping;

        public DrawableSprite() {
        }
        
        @Override
        public void update(GameObject source)
        {
            // Casts the source to GActor, so any other GameObject throws ClassCastException.
            GActor actor = (GActor) source;
            this.mSprite = actor.mSprite;
            this.mCurAnim = actor.mCurrentAnim;
            this.mCurFrame = actor.mCurrentFrame;
            this.mCurFlags = actor.mCurrentFlags;
            this.mX = actor.mRealPosition.x;
            this.mY = actor.mRealPosition.y;
            this.mOpacity = actor.mOpacity;
            this.mScaleX = actor.mScaleX;
            this.mScaleY = actor.mScaleY;
            this.mPriority = actor.mDrawPriority;
            this.mCameraRelative = actor.mCameraRelative;
            this.mModuleMapping = actor.mModuleMapping;
            this.mAnimIsOver = actor.mAnimIsOver;
        }
        
        @Override
        public void draw(GL10 gl, float projectionScaleX, float projectionScaleY)
        {
            // Opacity below 1 scales all four color channels; the color goes back to opaque white
            // after painting so later draws are not tinted.
            if (mOpacity < 1.0f) {
                gl.glColor4f(mOpacity, mOpacity, mOpacity, mOpacity);
            }
            if (mCurAnim < 0) {
                if (mCurFrame >= 0) {
                    // Position is divided by the scale that is multiplied into the projection
                    // factors: an actor at x 100 with scale 2 passes 50 and a factor twice as
                    // large.
                    mSprite.paintFrame(gl, mCurFrame, mX / mScaleX, mY / mScaleY, projectionScaleX * mScaleX, projectionScaleY * mScaleY,
                            mModuleMapping, mCurFlags);
                }
            } else if (!mAnimIsOver) {
                // An animated actor is painted only while its animation runs; once it ends nothing
                // is drawn, unlike a static frame.
                mSprite.paintAFrame(gl, mCurAnim, mCurFrame, mX / mScaleX, mY / mScaleY,
                        projectionScaleX * mScaleX, projectionScaleY * mScaleY, mModuleMapping, mCurFlags);
            }
            if (mOpacity < 1.0f) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            }
        }

    }
   
}
