/*
 * Moves an object each frame by adding acceleration times the frame time and a one-shot impulse to
 * its velocity. When simple physics is on, it damps and reflects that velocity off surfaces
 * touched recently, then advances the real position. Surface contact arrives from outside through
 * the last-touched-time setters. The touching queries compare those stamps with the current game
 * time from Env.timeSystem. After its own step, update hands over to GameObject.update for the
 * lifetime countdown, and reset restores defaults through init.
 */
package com.jallelix.games.objects;

import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.common.Vector2;

public class DynamicGameObject extends GameObject {

		/**
		 * Tolerance, in game-time seconds, passed to Utils.close when judging whether a recorded
		 * contact stamp is still recent enough to count as touching.
		 */
		private static final float COLLISION_SURFACE_DECAY_TIME = 0.3f;
		private static final float DEFAULT_BOUNCINESS = 0.1f;
		
		public final Vector2 mVelocity = new Vector2();						// velocidad el objeto
		public final Vector2 mAcceleration = new Vector2(0.0f, 0.0f);		// aceleracion del objeto
		public final Vector2 impulse = new Vector2(0.0f, 0.0f);				// impulso para las colisiones		
		private Vector2 mBackgroundCollisionNormal = new Vector2();
		/**
		 * Game-time stamps of the last contact with each surface, written by whoever detects the
		 * collision; they stay 0 until set, and the touching queries return false while game time
		 * is at or below 0.1, so that 0 stamp is not read as contact at start.
		 */
		private float mLastTouchedFloorTime;
		private float mLastTouchedCeilingTime;
		private float mLastTouchedLeftWallTime;
		private float mLastTouchedRightWallTime;

		private boolean mEnableSimplePhysic;
		private float mBounciness;

		/**
		 * Each component is +1 or -1 and keeps its last sign while velocity on that axis is
		 * exactly zero.
		 */
		public final Vector2 mFacingDirection = new Vector2(1.0f, 1.0f);
			
		public DynamicGameObject(float initX, float initY) {
			this(0, initX, initY);
		}
		
		public DynamicGameObject(int maxGamesObjects, float initX, float initY) {
			super(maxGamesObjects, initX, initY);
		}

		/**
		 * Called only from reset; the constructors do not call it, so before the first reset
		 * mBounciness holds 0 rather than DEFAULT_BOUNCINESS.
		 */
		private void init() {	
			mVelocity.zero(); // la velocidad inicial es cero
			mAcceleration.zero();
			impulse.zero();
			mBackgroundCollisionNormal.zero();
			mLastTouchedFloorTime = 0.0f;
			mLastTouchedCeilingTime = 0.0f;
			mLastTouchedLeftWallTime = 0.0f;
			mLastTouchedRightWallTime = 0.0f;
			mBounciness = DynamicGameObject.DEFAULT_BOUNCINESS;
			mEnableSimplePhysic = false;
			mFacingDirection.set(1.0f, 1.0f);
		}

		@Override
		public void reset() {
			super.reset();
			init();
		}
		
		public final void setAcceleration(float x, float y) {
			mAcceleration.set(x, y);
		}
		
		public final void setVelocity(float x, float y) {
			mVelocity.set(x, y);
		}
		
		public final void changeDirectionOverX() {
			mVelocity.set(-mVelocity.x, mVelocity.y);
		}

		public final void changeDirectionOverY() {
			mVelocity.set(mVelocity.x, -mVelocity.y);
		}
		
		public final void changeAcelerationOverX() {
			mAcceleration.set(-mAcceleration.x, mAcceleration.y);
		}

		public final void changeAcelerationOverY() {
			mAcceleration.set(mAcceleration.x, -mAcceleration.y);
		}

		
		@Override
		public void update(float deltaTime, BaseObject parent) {
			
			// integrate acceleration and the one-shot impulse into the velocity
			float newVelocityX = mVelocity.x + mAcceleration.x * deltaTime + impulse.x;
			float newVelocityY = mVelocity.y + mAcceleration.y * deltaTime + impulse.y;

			// simple physics: bounce off the surfaces touched recently
			if (mEnableSimplePhysic) {

				// Since && binds tighter than ||, each surface is paired with its own direction:
				// ceiling with negative y, ground with positive y, so velocity moving away from a
				// touched surface is left alone.
				if (touchingCeiling() && (newVelocityY < 0) || touchingGround() && (newVelocityY > 0)) {
					// The reflected speed is scaled by bounciness alone, whatever the frame length.
					// With 0.1 bounciness and -300 coming in, it leaves at 30.
					newVelocityY = -newVelocityY * mBounciness;
					// A rebound that Utils.close judges near zero is snapped to exactly 0, so
					// repeated damping ends in rest instead of ever smaller speeds.
					if (Utils.close(newVelocityY, 0))
						newVelocityY = 0.f;
				}

				// Same rule on x: right wall with positive speed, left wall with negative speed.
				if (touchingRightWall() && (newVelocityX > 0) || touchingLeftWall() && (newVelocityX < 0)) {
					newVelocityX = -newVelocityX * mBounciness;
					if (Utils.close(newVelocityX, 0))
						newVelocityX = 0.f;
				}
			}

			mVelocity.set(newVelocityX, newVelocityY);

			// The drawing position takes the position from before this move, so it trails the real
			// position by one step.
			mDrawingPosition.set(mRealPosition);
			// Movement uses the velocity that still includes the impulse: with velocity 0, impulse
			// 5 and deltaTime 0.5 the object moves 2.5, and after the subtraction below the kept
			// velocity is back to 0.
			mRealPosition.add(mVelocity.x * deltaTime, mVelocity.y * deltaTime);	

			// facing direction
			if (mVelocity.x < 0) {				
				mFacingDirection.x = -1.0f;
			} else if (mVelocity.x > 0) {
				mFacingDirection.x = 1.0f;				
			}

			if (mVelocity.y < 0) {				
				mFacingDirection.y = -1.0f;
			} else if (mVelocity.y > 0) {				
				mFacingDirection.y = 1.0f;
			}
						
			// remove the impulse from the velocity
			mVelocity.x -= impulse.x;
			mVelocity.y -= impulse.y;
			
			// it's only an impulse, so we're done, reset it
			impulse.zero();
			
			// Runs after the move, so an object whose lifetime expires here has still moved this
			// frame.
			super.update(deltaTime, parent);
		}	
		
		/**
		 * Factor applied to reflected speed: 1 keeps the full speed, 0 stops it at the surface,
		 * values above 1 gain speed.
		 */
		public void setBounciness(float bounciness) {
			mBounciness = bounciness;
		}
		
		public final void enableSimplePhysic(boolean enable) {
			mEnableSimplePhysic = enable;
		}
				
		public void onTilemapCollision(int flags, float xv, float yv, float xh, float yh) {
			// layer collision callback. Subclasses should override this
		}
		
		/**
		 * True only after 0.1 s of game time and when the floor stamp is within
		 * COLLISION_SURFACE_DECAY_TIME of now by Utils.close; the other three queries follow the
		 * same rule with their own stamps.
		 */
		public final boolean touchingGround() {
			TimeSystem timeSystem = Env.timeSystem;
			return timeSystem.getGameTime() > 0.1f && Utils.close(mLastTouchedFloorTime, timeSystem.getGameTime(), COLLISION_SURFACE_DECAY_TIME);
		}

		public final boolean touchingCeiling() {
			TimeSystem timeSystem = Env.timeSystem;
			return timeSystem.getGameTime() > 0.1f && Utils.close(mLastTouchedCeilingTime, timeSystem.getGameTime(), COLLISION_SURFACE_DECAY_TIME);
		}

		public final boolean touchingLeftWall() {
			TimeSystem timeSystem = Env.timeSystem;
			return timeSystem.getGameTime() > 0.1f && Utils.close(mLastTouchedLeftWallTime, timeSystem.getGameTime(), COLLISION_SURFACE_DECAY_TIME);
		}

		public final boolean touchingRightWall() {
			TimeSystem timeSystem = Env.timeSystem;
			return timeSystem.getGameTime() > 0.1f && Utils.close(mLastTouchedRightWallTime, timeSystem.getGameTime(), COLLISION_SURFACE_DECAY_TIME);
		}

		/**
		 * Returns the held vector itself, so changes made through it alter this object's state.
		 */
		public final Vector2 getBackgroundCollisionNormal() {
			return mBackgroundCollisionNormal;
		}

		/**
		 * Keeps the same held vector instance and updates it through set, instead of storing the
		 * caller's reference.
		 */
		public final void setBackgroundCollisionNormal(Vector2 mBackgroundCollisionNormal) {
			this.mBackgroundCollisionNormal.set(mBackgroundCollisionNormal);
		}

		public final float getLastTouchedFloorTime() {
			return mLastTouchedFloorTime;
		}

		/**
		 * Expects a stamp on the same clock as Env.timeSystem.getGameTime(), since the touching
		 * queries compare against it.
		 */
		public final void setLastTouchedFloorTime(float mLastTouchedFloorTime) {
			this.mLastTouchedFloorTime = mLastTouchedFloorTime;
		}

		public final float getLastTouchedCeilingTime() {
			return mLastTouchedCeilingTime;
		}

		public final void setLastTouchedCeilingTime(float mLastTouchedCeilingTime) {
			this.mLastTouchedCeilingTime = mLastTouchedCeilingTime;
		}

		public final float getLastTouchedLeftWallTime() {
			return mLastTouchedLeftWallTime;
		}

		public final void setLastTouchedLeftWallTime(float mLastTouchedLeftWallTime) {
			this.mLastTouchedLeftWallTime = mLastTouchedLeftWallTime;
		}

		public final float getLastTouchedRightWallTime() {
			return mLastTouchedRightWallTime;
		}

		public final void setLastTouchedRightWallTime(float mLastTouchedRightWallTime) {
			this.mLastTouchedRightWallTime = mLastTouchedRightWallTime;
		}
				
}
