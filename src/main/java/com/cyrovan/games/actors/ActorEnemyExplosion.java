/*
 * Enemy explosion effect drawn from a pool of ten instances. initPool must run before acquire.
 * init places an instance and starts animation 0, and when that animation ends the instance
 * returns to the pool and leaves the layer.
 */
package com.cyrovan.games.actors;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.GameObjectLayer;
import com.jallelix.games.common.StaticObjectsPool;
import com.jallelix.games.core.GSprite;

public class ActorEnemyExplosion extends BaseActor {

    static StaticObjectsPool<ActorEnemyExplosion> sExplosionsPool;
    static GameObjectLayer sGameLayer;


    private ActorEnemyExplosion(GSprite sprite, float x, float y) {
        super(sprite, x, y);

        mType=8;
        setDrawPriority( DrawPriorities.ENEMY_EXPLOSION );
    }


    public static void initPool( GameObjectLayer layer ) {
        sGameLayer = layer;
        sExplosionsPool = new StaticObjectsPool<ActorEnemyExplosion>(10 );

        // Every instance is created here with the cached enemy explosion sprite, so acquire only
        // reuses them.
        for( int i = 0; i < 10; i++ )  {
            sExplosionsPool.release(new ActorEnemyExplosion(GameEnv.gameWorld.getSpriteFromCache(R.raw.enemies_explotion), 0, 0));
        }
    }


    public static ActorEnemyExplosion acquire() {
        return sExplosionsPool.acquire();
    }


    public void init( float x, float y ) {

        setPos(x, y);
        setAnim(0, 1);
    }


    @Override
    protected void onAnimationEnd( int prevAnim ) {

        // The pool release and the layer removal happen in the same callback, before the base
        // handler runs.
        sExplosionsPool.release( this );
        sGameLayer.destroyGameObject( this );

        super.onAnimationEnd( prevAnim );
    }
}
