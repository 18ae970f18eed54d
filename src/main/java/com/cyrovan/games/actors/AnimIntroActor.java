/*
 * Intro screen that plays two full-screen animations in turn over a white background, with a skip
 * button. The shared field mAnimationToShow drives everything: each AnimIntro child updates and
 * draws only while the field matches its own id. The end of the first animation advances the field
 * from 1 to 2, and the end of the second, or a skip, calls finish. finish sets it to -1 so no
 * child runs, marks the screen dead and tells the story controller the intro is over.
 */
package com.cyrovan.games.actors;

import android.graphics.Color;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.core.PrimitiveDrawer;
import com.jallelix.games.glui.GLButton;
import com.jallelix.games.glui.GLScreen;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

public class AnimIntroActor extends GLScreen {

    private static final int ANIM_1 = 1;
    private static final int ANIM_2 = 2;

    /**
     * 1 or 2 while an animation plays, and -1 after finish. The nested children read and write it
     * directly.
     */
    private int mAnimationToShow;


    private final ColorBackgroundDrawable colorBackgroundDrawable;


    public AnimIntroActor() {
        super( 4 );

        colorBackgroundDrawable = new ColorBackgroundDrawable();

        // load is called with a null GL10 here and does not use it.
        load( null );
    }

    @Override
    public void load( GL10 gl ) {

        mAnimationToShow = ANIM_1;

        AnimIntro intro1 = new AnimIntro( this, R.raw.intro_anim_1, ANIM_1 );
        intro1.setCameraRelative( false );
        intro1.setDrawPriority( DrawPriorities.ANIM_INTRO );
        intro1.setAnim( 0, 1 );
        Utils.alignObjectInScreen( intro1, GSprite.CENTER );

        add( intro1 );

        // Both animations are created up front. Because AnimIntro.update skips super.update until
        // its turn, the second animation does not advance while the first plays.
        AnimIntro intro2 = new AnimIntro( this, R.raw.intro_anim_2, ANIM_2 );
        intro2.setCameraRelative( false );
        intro2.setDrawPriority( DrawPriorities.ANIM_INTRO );
        intro2.setAnim( 0, 1 );
        Utils.alignObjectInScreen( intro2, GSprite.CENTER );
        intro2.setUpdateable( false );

        add( intro2 );

        GLButton skipIntroBtn = new SkipIntroButton( this );
        skipIntroBtn.setCameraRelative( false );
        skipIntroBtn.setDrawPriority( 11 );
        skipIntroBtn.setAnim( 4 );
        Utils.alignObjectInScreen( skipIntroBtn, GSprite.RIGHT_BOTTOM );

        add( skipIntroBtn );

        commitUpdates();
    }

    private void finish() {

        mAnimationToShow = -1;
        setAlive( false );
        GameEnv.gameStoryController.finishStoryIntro();
    }

    @Override
    public void destroy( GL10 gl ) {

        removeAll();
        commitUpdates();
    }

    @Override
    public void update( float elapsedTime, BaseObject container ) {

        // Once finish marks the screen dead, neither the background nor any child is updated or
        // drawn again.
        if( isAlive() ) {
            Env.mRenderSystem.scheduleForDraw( colorBackgroundDrawable );
            super.update(elapsedTime, container);
        }
    }
    
    private static class AnimIntro extends GActor {

        private AnimIntroActor animIntroActor;
        private final int spriteId;
        private final int animId;

        public AnimIntro( AnimIntroActor animIntroActor, int spriteId, int animId ) {
            super( GameEnv.gameWorld.getSpriteFromCache( spriteId ), 0, 0 );
            this.animIntroActor = animIntroActor;
            this.spriteId = spriteId;
            this.animId = animId;
        }


        @Override
        public void update( float elapsedTime, BaseObject container ) {

            // && binds tighter than ||, so this reads (id 1 and showing 1) or (id 2 and showing
            // 2). With showing at -1, no child passes.
            if( animId == ANIM_1 && animIntroActor.mAnimationToShow == ANIM_1 || animId == ANIM_2 && animIntroActor.mAnimationToShow == ANIM_2) {

                super.update(elapsedTime, container);
                Utils.scheduleGameObjectForDraw( this );
            }
        }

        @Override
        protected void onAnimationEnd( int prevAnim ) {

            // Keyed on the sprite id rather than animId; only the end of animation 0 of each
            // sprite advances the sequence.
            if( spriteId == R.raw.intro_anim_1 && prevAnim == 0 ) {
                animIntroActor.mAnimationToShow = ANIM_2;
            }
            else if( spriteId == R.raw.intro_anim_2 && prevAnim == 0 ) {
                animIntroActor.finish();
            }
        }
    }

    private static class ColorBackgroundDrawable extends DrawableObject {

        private final PrimitiveDrawer drawer;
        private final Rect2 mRect;

        private ColorBackgroundDrawable() {

            drawer = new PrimitiveDrawer();
            mRect = new Rect2( 0, 0, Env.scrWidth, Env.scrHeight );
            mPriority = DrawPriorities.BG;
        }

        @Override
        public void update( GameObject obj ) {
            // Do nothing
        }

        @Override
        public void draw( GL10 gl, float scale_x, float scale_y ) {
            drawer.fillNativeRect( gl, mRect, Color.WHITE, 1f );
        }
    }

    private static class SkipIntroButton extends GLButton {

        private AnimIntroActor animIntroActor;

        public SkipIntroButton( AnimIntroActor animIntroActor ) {
            super(0, GameEnv.gameWorld.getSpriteFromCache( R.raw.ui_resources), 0, 0);
            this.animIntroActor = animIntroActor;

            // The button is drawn at 0.6 opacity.
            setOpacity( 0.6f );
        }

        @Override
        public void update( float elapsedTime, BaseObject container ) {
            super.update(elapsedTime, container);
            Utils.scheduleGameObjectForDraw( this );
        }

        @Override
        protected void onPressed() {
            // Animation 11 while the finger is down; back to 4 on onLooseFinger and on release.
            setAnim( 11 );
        }

        @Override
        protected void onLooseFinger() {
            setAnim( 4 );
        }

        @Override
        protected void onReleased() {

            // Releasing during the first animation jumps to the second, and releasing during the
            // second finishes, so two releases skip the whole intro.
            if( animIntroActor.mAnimationToShow == ANIM_2 ) {

                animIntroActor.finish();
            }
            else {
                animIntroActor.mAnimationToShow = ANIM_2;
            }

            setAnim( 4 );
        }
    }
}
