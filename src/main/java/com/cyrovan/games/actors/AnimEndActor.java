/*
 * Full-screen ending sequence. load, called from the constructor, creates a white background and
 * adds one centered animation actor. Each update lets the base screen update its children and then
 * schedules the background for drawing. When animation 0 of the actor ends, the story controller
 * is told the ending is finished.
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
import com.jallelix.games.glui.GLScreen;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameObject;

import javax.microedition.khronos.opengles.GL10;

public class AnimEndActor extends GLScreen {

    private ColorBackgroundDrawable colorBackgroundDrawable;

    public AnimEndActor() {
        super( 1 );

        // load is called with a null GL10 here and does not use it.
        load( null );
    }

    @Override
    public void load( GL10 gl ) {

        colorBackgroundDrawable = new ColorBackgroundDrawable();

        AnimOutro intro = new AnimOutro( this, R.raw.end_anim );
        intro.setCameraRelative( false );
        intro.setDrawPriority( DrawPriorities.ANIM_INTRO );
        intro.setAnim( 0, 1 );
        Utils.alignObjectInScreen( intro, GSprite.CENTER );

        add( intro );
    }

    @Override
    public void destroy( GL10 gl ) {

        // After destroy, update must not be called, since it schedules colorBackgroundDrawable,
        // which is now null.
        colorBackgroundDrawable = null;
        removeAll();
        commitUpdates();
    }

    @Override
    public void update( float elapsedTime, BaseObject container ) {
        super.update(elapsedTime, container);

        Env.mRenderSystem.scheduleForDraw( colorBackgroundDrawable );
    }

    private static class AnimOutro extends GActor {

        private AnimEndActor animIntroActor;
        private final int spriteId;

        public AnimOutro( AnimEndActor animIntroActor, int spriteId ) {
            super( GameEnv.gameWorld.getSpriteFromCache( spriteId ), 0, 0 );
            this.animIntroActor = animIntroActor;
            this.spriteId = spriteId;
        }


        @Override
        public void update( float elapsedTime, BaseObject container ) {

            super.update(elapsedTime, container);
            // The actor schedules its own draw after each update, so it is drawn only on frames in
            // which it is updated.
            Utils.scheduleGameObjectForDraw( this );
        }

        @Override
        protected void onAnimationEnd( int prevAnim ) {

            // Only the end of animation 0 finishes the story; other animations ending do nothing.
            if( prevAnim == 0 ) {
                GameEnv.gameStoryController.finishStoryEnd();
            }
        }
    }

    private static class ColorBackgroundDrawable extends DrawableObject {

        private final PrimitiveDrawer drawer;
        private final Rect2 mRect;

        private ColorBackgroundDrawable() {

            drawer = new PrimitiveDrawer();
            // Sized from the screen dimensions at construction; later size changes are not picked
            // up.
            mRect = new Rect2( 0, 0, Env.scrWidth, Env.scrHeight );
            mPriority = DrawPriorities.BG;
        }

        @Override
        public void update( GameObject obj ) {
            // Do nothing
        }

        @Override
        public void draw( GL10 gl, float scale_x, float scale_y ) {
            // Fills the whole screen white at full opacity; the BG priority set above decides its
            // order among drawables.
            drawer.fillNativeRect( gl, mRect, Color.WHITE, 1f );
        }
    }
}
