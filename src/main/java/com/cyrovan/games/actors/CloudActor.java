/*
 * Stationary cloud actor of type 3. When an object of type 0 collides with it, it plays a one-shot
 * impact animation, and when any of its animations ends it removes itself from the shared layer.
 * initialize must store that layer first; without it, release only marks the cloud dead.
 */
package com.cyrovan.games.actors;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.GameObjectLayer;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameObjectGroup;
import com.jallelix.games.objects.GameWorld;

public class CloudActor extends BaseActor {

    private static final String TAG = "CloudActor";
    private static GameObjectGroup sGameLayer;

    private GameWorld mGameWorld;


    public CloudActor(float x, float y) {
        super(GameEnv.gameWorld.getSpriteFromCache(R.raw.objects_map), x, y);
        setDrawPriority(DrawPriorities.CLOUD);

        mType = 3;

        setVelocity(0, 0);
    }

    public static void initialize(GameObjectLayer gameLayer) {
        sGameLayer = gameLayer;
    }

    @Override
    public void update(float deltaTime, BaseObject baseParent) {
        super.update(deltaTime, baseParent);
    }

    @Override
    public void onCollition(GameObject who, boolean collition) {
        switch (who.getType()) {
            case 0:
                // fade to hit anim
                setAnim(4, 1);
                break;
        }

        super.onCollition(who, collition);
    }

    public boolean isInImpactAnim() {
        // True only while anim 4 is still playing, that is, between an impact and the cloud's
        // removal.
        return getAnim() == 4 && !isAnimOver();
    }

    @Override
    protected void onAnimationEnd(int currentAnim) {
        // Runs on the end of whichever animation finished, not only the impact one.
        release();

        super.onAnimationEnd(currentAnim);
    }

    private void release() {
        // The mIsAlive guard makes removal happen at most once, even if more animation ends
        // arrive.
        if (mIsAlive) {
            if (sGameLayer != null) {
                sGameLayer.destroyGameObject(this);
            }
            mIsAlive = false;
        }
    }
}
