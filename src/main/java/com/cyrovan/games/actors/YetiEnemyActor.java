/*
 * A walking enemy with gravity that turns at side walls, stops to play a one-shot hit animation
 * when it attacks, and takes damage when a crushing player touches it. Patrol picks the walk
 * animation and a signed speed from the facing, and attack and isAttacking use the two hit
 * animations. On destruction it spawns an explosion, calls destroyed, and then removes itself from
 * the game object layer.
 */
package com.cyrovan.games.actors;

import com.cyrovan.games.GameConstants;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.DynamicGameObject;
import com.jallelix.games.objects.GameObject;

public class YetiEnemyActor extends EnemyActor {
		
	public YetiEnemyActor(GSprite sprite, float x, float y) {
		super(sprite, x, y, GameConstants.YETI_ENERGY, GameEnv.difficultyConstants.getYetiDamageAmount(), ENEMY_TYPE_YETI);
		
		setVelocity(GameConstants.YETI_PATROL_VEL, 0);
		patrol();
		
		enableGravity(true);
		setTouchGroundOffset(0.0f);
		// Pulls the first two bound offsets in by 15 percent of the size, so a contact needs more
		// overlap than the sprite shows.
		setBoundsOffsetInPercent(0.15f, 0.15f, 0, 0);
	}
	
	protected void attack(DynamicGameObject gameobj) {
		super.attack(gameobj);
		
		Utils.setFacingDirXLookingObject(this, gameobj);
		// Hit animations: 3 facing right, 2 facing left
		if (isLookingToRight()) {
			setAnim(3, 1);			
		} else {
			setAnim(2, 1);
		}
		
		// Stays still until patrol sets the speed again.
		setVelocity(0, 0);
	}
	
	protected void patrol() {		
		super.patrol();
		
		// Walk animations: 1 facing right, 0 facing left
		if (isLookingToRight()) {
			setAnim(1);
			setVelocity(GameConstants.YETI_PATROL_VEL, 0);
		} else {
			setAnim(0);
			setVelocity(-GameConstants.YETI_PATROL_VEL, 0);
		}
	}
	
	/**
	 * A crushing player (type 0) hurts this enemy by the difficulty's damage for its type; any
	 * other contact gets the default EnemyActor handling.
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
		// True only while animation 2 or 3 is still running.
		return (getAnim() == 2 || getAnim() == 3) && !isAnimOver();
	}
	
	@Override
	public void onTileCollition(final int tileDir) {
		// Turns only when the blocked side matches the direction of travel, with 0 taken as left
		// and 1 as right; patrol then flips the speed sign.
		if ((mVelocity.x < 0 && tileDir == 0) || (mVelocity.x > 0 && tileDir == 1)) {
			switchDirX();
			patrol();
		}
	}
}
