/*
 * Explosion effect pooled like the bomb: ten instances are prebuilt in initPool. init places one,
 * starts animation 0 and plays the explosion sound. A 0.2 vibration fires whenever an animation
 * starts, and when it ends the instance goes back to the pool and is removed from the layer.
 */
package com.cyrovan.games.actors;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.GameObjectLayer;
import com.cyrovan.games.Level;
import com.jallelix.games.common.StaticObjectsPool;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.sound.SoundSystem;

public class ActorExplosion extends BaseActor {

    static StaticObjectsPool<ActorExplosion> sExplosionsPool;
    static GameObjectLayer sGameLayer;


    private ActorExplosion(GSprite sprite, float x, float y) {
        super(sprite, x, y);

        mType=4;
        setDrawPriority( DrawPriorities.EXPLOSION );
    }


    public static void initPool( GameObjectLayer layer ) {
        sGameLayer = layer;
        sExplosionsPool = new StaticObjectsPool<ActorExplosion>(10 );

        for( int i = 0; i < 10; i++ )  {
            sExplosionsPool.release(new ActorExplosion(GameEnv.gameWorld.getSpriteFromCache(R.raw.explotion), 0, 0));
        }
    }


    public static ActorExplosion acquire() {
        return sExplosionsPool.acquire();
    }


    public void init( float x, float y ) {

        setPos(x, y);
        setAnim(0, 1);

        // The sound plays in init, so each acquired explosion is heard once, even before its first
        // update.
        SoundSystem.playSndFX( R.raw.sound_fx_explosion, false );
    }

    @Override
    protected void onAnimationStart( int prevAnim ) {
        super.onAnimationStart( prevAnim );

        // Runs on every animation start, not only the first.
        Level.playVibrationFx(0.2f);
    }


    @Override
    protected void onAnimationEnd( int prevAnim ) {

        sExplosionsPool.release( this );
        sGameLayer.destroyGameObject( this );

        super.onAnimationEnd( prevAnim );
    }


}
