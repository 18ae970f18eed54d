/*
 * Ground enemy that walks left or right at CRAB_PATROL_VEL under gravity and reverses when it
 * walks into a wall. It stops to play a one-shot attack facing its target, and it takes damage
 * when a crushing MCActor touches it. On destruction it spawns an enemy explosion, then removes
 * itself from the game object layer.
 */
package com.cyrovan.games.actors;

import com.cyrovan.games.GameConstants;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.GameObject;

import java.util.Random;

public class CrabEnemyActor extends EnemyActor {

    public CrabEnemyActor(GSprite sprite, float x, float y) {
        super(sprite, x, y, GameConstants.CRAB_ENERGY, GameEnv.difficultyConstants.getCrabDamageAmount(), ENEMY_TYPE_CRAB);
        setVelocity(GameConstants.CRAB_PATROL_VEL, 0);
        patrol();
        enableGravity(true);
        setTouchGroundOffset(0);
        int maxNum = getSprite().getModuleMappingsCount();
        // nextInt(maxNum + 1) - 1 picks a value from -1 to maxNum - 1; with 3 mappings the choices
        // are -1, 0, 1 or 2.
        setModuleMapping(new Random().nextInt(maxNum + 1) - 1);
    }


    @Override
    protected void attack(DynamicGameObject who) {
        super.attack(who);

        Utils.setFacingDirXLookingObject(this, who);

        if (isLookingToRight()) {
            setAnim(2, 1);
        } else {
            setAnim(3, 1);
        }
        // Velocity is zeroed so the crab stands still during the attack; isAttacking stays true
        // until anim 2 or 3 finishes.
        setVelocity(0, 0);
    }

    @Override
    protected void patrol() {
        super.patrol();

        if (isLookingToRight()) {
            setAnim(0);
            setVelocity(GameConstants.CRAB_PATROL_VEL, 0);
        } else {
            setAnim(1);
            setVelocity(-GameConstants.CRAB_PATROL_VEL, 0);
        }
    }


    @Override
    public void onCollition(GameObject who, boolean collition) {
        // Type 0 is cast to MCActor. A crushing contact hurts the crab by the difficulty's damage
        // for this enemy type and skips EnemyActor's collision handling for that contact.
        if (who.getType() == 0) {
            MCActor mcActor = (MCActor) who;

            if (mcActor.isCrushing()) {
                hurt(GameEnv.difficultyConstants.getMCCharacterDamageAmount(mEnemyType));
            } else {
                super.onCollition(who, collition);
            }
        } else {
            super.onCollition(who, collition);
        }
    }

    @Override
    protected void onDestroying() {
        GameEnv.gameObjectLayer.spawnEnemyExplosion(this);

        destroyed();
    }

    @Override
    protected void onDestroyed() {
        GameEnv.gameObjectLayer.destroyGameObject(this);
        super.onDestroyed();
    }

    public boolean isDestroyable() {
        return true;
    }


    @Override
    protected boolean isAttacking() {
        return (getAnim() == 3 || getAnim() == 2) && !isAnimOver();
    }

    public void onTileCollition(int dir) {
        // turn around when walking into a wall
        if ((mVelocity.x < 0 && dir == DIR_LEFT) || (mVelocity.x > 0 && dir == DIR_RIGHT)) {
            switchDirX();
            patrol();
        }


    }
}
