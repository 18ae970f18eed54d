/*
 * Bomb actors recycled through a shared pool of ten. initPool must run once with the game layer
 * before any acquire. init then arms a bomb at a position, and each update counts its fuse down
 * until the bomb spawns an explosion and returns itself to the pool.
 */
package com.cyrovan.games.actors;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.GameObjectLayer;
import com.jallelix.games.common.StaticObjectsPool;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;

public class ActorBomb extends BaseActor {

    static StaticObjectsPool<ActorBomb> sCocoBombsPool;
    static GameObjectLayer sGameLayer;

    private float mDetonationTime;


    private ActorBomb(GSprite sprite, float x, float y) {
        super(sprite, x, y);

        mType=7;
        setDrawPriority( DrawPriorities.BOMB );
    }


    public static void initPool( GameObjectLayer layer ) {
        sGameLayer = layer;
        sCocoBombsPool = new StaticObjectsPool<ActorBomb>(10 );

        // All ten bombs are built here and released into the pool, so acquire only reuses these
        // objects.
        for( int i = 0; i < 10; i++ )  {
            sCocoBombsPool.release(new ActorBomb(GameEnv.gameWorld.getSpriteFromCache(R.raw.items), 0, 0));
        }
    }


    public static ActorBomb acquire() {
        return sCocoBombsPool.acquire();
    }


    public void init( float x, float y ) {

        setPos(x, y);
        setAnim(2, -1);

        // Fuse length in the units of elapsedTime. With steps of 1.0 it reads 2, 1, 0 and -1 over
        // four updates, and the bomb detonates on the fifth.
        mDetonationTime = 3.0f;
    }

    @Override
    public void update(float elapsedTime, BaseObject container ) {

        if( mDetonationTime < 0 ) {
            sGameLayer.spawnExplosion( mRealPosition.x, mRealPosition.y );
            // The bomb is returned to the pool and removed from the layer in the same update;
            // super.update still runs afterward.
            sCocoBombsPool.release( this );

            sGameLayer.destroyGameObject( this );
        }
        else {
            mDetonationTime -= elapsedTime;
        }

        super.update( elapsedTime, container );
    }
}
