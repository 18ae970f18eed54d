/*
 * Enemy that patrols vertically, turning back when it hits a tile along its path. It turns to face
 * the player on each update before the base enemy update runs. Its attack and patrol overrides
 * pick animations by facing and set its velocity. A crushing player hurts it instead of going
 * through the normal collision handling.
 */
package com.cyrovan.games.actors;

import com.cyrovan.games.GameConstants;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.GameObject;

public class BeeEnemyActor extends EnemyActor {
	public BeeEnemyActor(GSprite sprite, float x, float y) {
		super(sprite, x, y, GameConstants.BEE_ENERGY, GameEnv.difficultyConstants.getBeeDamageAmount(), ENEMY_TYPE_BEE);

		setVelocity(0, GameConstants.BEE_PATROL_VEL);
		patrol();
		setInPosition(true);
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {
		MCActor player = GameEnv.gameObjectLayer.getPlayer();
		if (player != null) {
			Utils.setFacingDirXLookingObject(this, player);
		}

		super.update(deltaTime, parent);
	}

	@Override
	protected void attack(DynamicGameObject objToAttack) {
		super.attack(objToAttack);

		Utils.setFacingDirXLookingObject(this, objToAttack);

		if (isLookingToRight()) {
			setAnim(2, 1);
		} else {
			setAnim(3, 1);
		}

		// Stops moving during the attack; isAttacking stays true until that attack animation is
		// over.
		setVelocity(0, 0);
	}

	@Override
	protected void patrol() {
		super.patrol();

		if (isLookingToRight()) {
			setAnim(0);
		} else {
			setAnim(1);
		}

		// The vertical direction comes from facing, so after switchDirY flips it, patrol reverses
		// the velocity.
		if (isLookingToDown()) {
			setVelocity(0, GameConstants.BEE_PATROL_VEL);
		} else {
			setVelocity(0, -GameConstants.BEE_PATROL_VEL);
		}
	}

	@Override
	public void onCollition(GameObject obj, boolean objWasNotified) {
		if (obj.getType() == 0) {
			// Objects of type 0 are cast to MCActor; while that player is crushing, the bee takes
			// damage instead of the base collision handling running.
			if (((MCActor) obj).isCrushing()) {
				hurt(GameEnv.difficultyConstants.getMCCharacterDamageAmount(mEnemyType));
			} else {
				super.onCollition(obj, objWasNotified);
			}
		} else {
			super.onCollition(obj, objWasNotified);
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

	@Override
	public boolean isDestroyable() {
		return true;
	}

	@Override
	protected boolean isAttacking() {
		return (getAnim() == 3 || getAnim() == 2) && !isAnimOver();
	}

	@Override
	public void onTileCollition(int axis) {
		// Turns only when blocked on the side it is moving toward, so tile contact on the other
		// side is ignored.
		if ((mVelocity.y < 0 && axis == DIR_UP) || (mVelocity.y > 0 && axis == DIR_DOWN)) {
			switchDirY();
			patrol();
		}
	}
}
