/*
 * Enemy that patrols horizontally and reverses at blocking tiles. It shares the bee's attack,
 * crush and destruction handling, but its animation indices are swapped for facing. Each bird gets
 * a random module mapping when it is built.
 */
package com.cyrovan.games.actors;

import com.cyrovan.games.GameConstants;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.GameObject;

import java.util.Random;

public class BirdEnemyActor extends EnemyActor {
	public BirdEnemyActor(GSprite sprite, float x, float y) {
		super(sprite, x, y, GameConstants.BIRD_ENERGY, GameEnv.difficultyConstants.getBirdDamageAmount(), ENEMY_TYPE_BIRD);

		setVelocity(GameConstants.BIRD_PATROL_VEL, 0);
		patrol();

		// nextInt(count + 1) - 1 yields a value from -1 up to count - 1. With 3 mappings, one of
		// -1, 0, 1 or 2 is picked.
		setModuleMapping(new Random().nextInt(getSprite().getModuleMappingsCount() + 1) - 1);
		setInPosition(true);
	}

	@Override
	protected void attack(DynamicGameObject objToAttack) {
		super.attack(objToAttack);

		Utils.setFacingDirXLookingObject(this, objToAttack);

		if (isLookingToRight()) {
			// A right-facing attack uses animation 3 and a left-facing one uses 2; isAttacking
			// checks for both.
			setAnim(3, 1);
		} else {
			setAnim(2, 1);
		}

		setVelocity(0, 0);
	}

	@Override
	protected void patrol() {
		super.patrol();

		// The speed sign is taken from facing, so calling patrol after switchDirX flips the
		// movement.
		if (isLookingToRight()) {
			setAnim(1);
			setVelocity(GameConstants.BIRD_PATROL_VEL, 0);
		} else {
			setAnim(0);
			setVelocity(-GameConstants.BIRD_PATROL_VEL, 0);
		}
	}

	@Override
	public void onCollition(GameObject obj, boolean objWasNotified) {
		if (obj.getType() == 0) {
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
		return (getAnim() == 2 || getAnim() == 3) && !isAnimOver();
	}

	@Override
	public void onTileCollition(int axis) {
		// Reverses only when the blocked side matches the current horizontal movement.
		if ((mVelocity.x < 0 && axis == DIR_LEFT) || (mVelocity.x > 0 && axis == DIR_RIGHT)) {
			switchDirX();
			patrol();
		}
	}
}
