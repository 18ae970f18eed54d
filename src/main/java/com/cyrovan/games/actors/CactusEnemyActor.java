/*
 * Enemy that loops anim 0 while patrolling under gravity, with its bounds trimmed by 15% on three
 * sides. isAttacking always returns true, so wherever EnemyActor checks it the cactus counts as
 * attacking.
 */
package com.cyrovan.games.actors;

import com.cyrovan.games.GameConstants;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.core.GSprite;

public class CactusEnemyActor extends EnemyActor {
    private static final String TAG = "CactusActor";

    public CactusEnemyActor(GSprite sprite, float x, float y) {
        super(sprite, x, y, GameConstants.CACTUS_ENERGY, GameEnv.difficultyConstants.getCactusDamageAmount(), ENEMY_TYPE_CACTUS);
        setBoundsOffsetInPercent(0.15f, 0.15f, 0.15f, 0.0f);
        patrol();
        enableGravity(true);
        setTouchGroundOffset(0);
    }

    @Override
    protected void patrol() {
        setAnim(0, -1);
        super.patrol();
    }

    @Override
    protected boolean isAttacking() {
        return true;
    }
}
