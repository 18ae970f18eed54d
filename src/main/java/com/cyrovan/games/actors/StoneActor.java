/*
 * A stone block in the tile world, either pushable (animation 0, pulled down by STONE_GRAVITY) or
 * destroyable (animation 1, no gravity). Each update clears horizontal speed and the MOVING state
 * after the parent update, so a stone set moving by move keeps that speed for a single update.
 * Collisions stop it against other stones, start a one-shot break animation when a banana hits it,
 * and correct its position against players or enemies in some cases. When the break animation
 * ends, the stone removes itself from the layer given to initialize.
 */
package com.cyrovan.games.actors;

import com.cyrovan.games.GameEnv;
import com.cyrovan.games.GameObjectLayer;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;

public class StoneActor extends BaseActor {
	
	private static final String TAG = "StoneActor";
	
	public static final float STONE_GRAVITY = 120.0f;	
	public static final int STONE_TYPE_MOVEABLE = 0;
	public static final int STONE_TYPE_DESTROYABLE = 1;
	
	/**
	 * Set by initialize; while it is null, release only clears mIsAlive.
	 */
	private static GameObjectLayer sGameLayer;
	
	private enum StoneState {
		STATIC,
		MOVING
	}
	private StoneState mState;
	private int mStoneType;
	
	public static void initialize(GameObjectLayer gameLayer) {
		sGameLayer = gameLayer;
	}
	
	public StoneActor(GSprite sprite, float x, float y, int stoneType) {
		super(sprite, x, y);
		mType = 5;		
		mStoneType = stoneType;		
		
		setAnim(stoneType == STONE_TYPE_MOVEABLE ? 0 : 1);
		mState = StoneState.STATIC;
		setDrawPriority(DrawPriorities.STONE);
				
		add(new ActorsTileCollitionComponent(this, GameEnv.gameplay.getTileMap()));
		setTouchGroundOffset(0);
				
		setBoundsOffsetInPercent(0.02f, 0.02f, 0, 0);
		
		// Stays false until the first update in which the stone touches ground.
		setInPosition(false);
	}	

	@Override
	public void update(final float secondsElapsed, final BaseObject parent) {
		super.update(secondsElapsed, parent);
		
		// Cleared after the parent update, so a push set by move lasts one update unless move is
		// called again.
		mVelocity.x = 0.0f;
		mState = StoneState.STATIC;
		
		mAcceleration.y = mStoneType == STONE_TYPE_DESTROYABLE ? 0 : STONE_GRAVITY;
		
		if (!inPosition()) {
			if (touchingGround()) {
				setInPosition(true);
			}
		}
	}
	
	public void onCollition(final GameObject that, final boolean wasNotified) {		
		// Object types: 5 stone, 4 banana, 0 player, 1 enemy
		if (that.getType() == 5 && that != this) {
			
			// Against another stone, horizontal speed is kept only while this one is being pushed;
			// vertical speed and gravity are zeroed, and the next update restores the gravity.
			final boolean moving = isMoving();
			correctPositionFromObject(that, moving, true);
			
			
			float velX = 0.0f;
			float velY = 0.0f;
			
			if (moving) {
				velX = mVelocity.x;
			}
			
			setVelocity(velX, velY);		
			mAcceleration.y = 0.0f;	
			
		} else if (that.getType() == 4) {
			// The break animation plays once, and onAnimationEnd releases the stone when it
			// finishes.
			setAnim(2, 1);
		} else if (that.getType() == 0 && mStoneType == STONE_TYPE_MOVEABLE) {
			final MCActor mcActor = (MCActor) that;
			final int rectLocation = getLocationForObject(mcActor);
			// Only a falling pushable stone corrects its position, and only when the player is
			// reported on the DIR_DOWN side.
			if (mVelocity.y > 0 && rectLocation == DIR_DOWN) {
				correctPositionFromObject(mcActor);
			}
		} else if (that.getType() == 1) {			
			int rectLocation = getLocationForObject(that);
			
			// A pushed stone is corrected against an enemy unless that enemy is on the DIR_DOWN
			// side and can die; in that case no correction is made.
			if (isMoving() && (rectLocation != DIR_DOWN || !((EnemyActor) that).canDie())) {
				correctPositionFromObject(that);
			}
		}
		
		super.onCollition(that, wasNotified);
	}
	
	public void move(float speed) {		
		if (mStoneType == STONE_TYPE_MOVEABLE) {
			mState = StoneState.MOVING;
			mVelocity.x = speed;
		}
	}
	
	public boolean isMoving() {
		return mState == StoneState.MOVING;
	}
	
	protected void onAnimationEnd(int anim) {
		if (anim == 2) {
			release();
		}
		super.onAnimationEnd(anim);
	}
	
	private void release() {
		// mIsAlive makes release run once, even if the animation end is reported again.
		if (mIsAlive) {
			if (sGameLayer != null) {
				sGameLayer.destroyGameObject(this);
			}
			mIsAlive = false;
		}
	}

	public int getStoneType() {
		return mStoneType;
	}

	public boolean isDestroying() {
		return getAnim() == 2;
	}

	public boolean isFallingDown() {	
		return mVelocity.y > 0;
	}	
}
