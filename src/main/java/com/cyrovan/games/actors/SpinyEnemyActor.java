/*
 * A walking enemy with gravity that turns at side walls, stops to play a one-shot hit animation
 * when it attacks, and takes damage when a crushing player touches it. The constructor sets the
 * patrol speed, and patrol then picks the walk animation and a signed speed from the facing.
 * Attack and patrol keep animation and velocity in step, and isAttacking reads the hit animations
 * back. On destruction it spawns an explosion, then calls destroyed, then removes itself from the
 * game object layer.
 */
package com.cyrovan.games.actors;

import com.cyrovan.games.GameConstants;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.GameObject;

import java.util.Random;

public class SpinyEnemyActor extends EnemyActor {
		
	public SpinyEnemyActor(GSprite sprite, float x, float y) {
		super(sprite, x, y, GameConstants.SPINY_ENERGY, GameEnv.difficultyConstants.getSpinyDamageAmount(), ENEMY_TYPE_SPINY);
		
		setVelocity(GameConstants.SPINY_PATROL_VEL, 0);
		patrol();
		
		enableGravity(true);
		setTouchGroundOffset(0.0f);
		
		// nextInt(count + 1) - 1 gives -1 through count - 1; with 3 mappings the value is -1, 0, 1
		// or 2.
		int randomModuleMapping = new Random().nextInt(getSprite().getModuleMappingsCount() + 1) - 1;		
		setModuleMapping(randomModuleMapping);
	}
	
	protected void attack(DynamicGameObject gameobj) {
		super.attack(gameobj);
		
		Utils.setFacingDirXLookingObject(this, gameobj);
		// Hit animations: 2 facing right, 3 facing left
		if (isLookingToRight()) {
			setAnim(2, 1);			
		} else {
			setAnim(3, 1);
		}
		
		// Stands still for the hit; the speed stays zero until patrol sets it again.
		setVelocity(0, 0);
	}
	
	protected void patrol() {		
		super.patrol();
		
		// Walk animations: 0 facing right, 1 facing left
		if (isLookingToRight()) {
			setAnim(0);
			setVelocity(GameConstants.SPINY_PATROL_VEL, 0);
		} else {
			setAnim(1);
			setVelocity(-GameConstants.SPINY_PATROL_VEL, 0);
		}
	}
	
	/**
	 * Contact with a crushing player (type 0) hurts this enemy by the difficulty's damage for its
	 * enemy type instead of the default handling; every other contact goes to EnemyActor.
	 */
	public void onCollition(GameObject that, boolean wasNotified) {
		if (that.getType() == 0) {
			final MCActor mcActor = (MCActor) that;
			if (mcActor.isCrushing()) {
				hurt(GameEnv.difficultyConstants.getMCCharacterDamageAmount(mEnemyType));
			} else {
				super.onCollition(that, wasNotified);
			}
		} else {
			super.onCollition(that, wasNotified);
		}
	}
	
	protected void onDestroying() {		
		GameEnv.gameObjectLayer.spawnEnemyExplosion(this);
		destroyed();
	}
	
	protected void onDestroyed() {	
		GameEnv.gameObjectLayer.destroyGameObject(this);		
		super.onDestroyed();
	}
	
	public boolean isDestroyable() {
		return true;
	}
	
	protected boolean isAttacking() {
		// True only while a hit animation is still running, so a finished hit no longer counts as
		// attacking.
		return (getAnim() == 3 || getAnim() == 2) && !isAnimOver();
	}
	
	@Override
	public void onTileCollition(final int tileDir) {
		// Turns only when the blocked side is the side it is moving toward; patrol then flips the
		// speed sign and the walk animation.
		if ((mVelocity.x < 0 && tileDir == DIR_LEFT) || (mVelocity.x > 0 && tileDir == DIR_RIGHT)) {
			switchDirX();
			patrol();
		}
	}
}
