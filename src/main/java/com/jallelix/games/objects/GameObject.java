/*
 * Base game entity holding a real and a drawing position, collision bounds, scale, opacity, draw
 * priority and flags that GameObjectGroup reads directly in its frame loop. update counts down a
 * finite lifetime. At zero it marks the object dead and skips the ObjectManager update. Collision
 * tests go through getUpdatedCollitionRect so a subclass can refresh its bounds before
 * intersecting. onCollition, onDestroy, invalidate and onInterpolationEvent are empty hooks for
 * subclasses. reset returns flags and numbers to defaults and zeroes position and bounds.
 */
package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Vector2;

public class GameObject extends ObjectManager {

		/**
		 * Compared with != in update, so only exactly this value disables the countdown.
		 */
		public static final float LIFE_TIME_INFINITE = Float.MAX_VALUE;

		/**
		 * When true, GameObjectGroup asks the camera system whether the object is in view before
		 * sending it to render.
		 */
		public boolean mCameraRelative = true;

		public DrawableObject mDrawableObject;
		
		protected int mDrawPriority;
		protected int mType;
		protected boolean mVisible = true;
		protected boolean mCanCollide = true;
		protected boolean mIsUpdateable = true;				
		/**
		 * FontActor schedules itself for drawing when this is set.
		 */
		private boolean mSelftPaint = false;
		protected boolean mIsAlive;
		protected float mLifeTime;    // segundos, debe ser maximo LIFE TIME INFINITE para ser infinito
		protected float mOpacity; 		

		public final Vector2 mRealPosition;
		/**
		 * The position at the start of the last move. setPos and related methods keep it equal to
		 * the real position, so nothing jumps. They move the bounds by as much as the position.
		 */
		public final Vector2 mDrawingPosition;
		/**
		 * Its x and y keep a fixed offset from mRealPosition across the position setters; width
		 * and height come from setCollitionRect or a subclass.
		 */
		protected final Rect2 mBounds;
		protected float mScaleX;
		protected float mScaleY;
		
		public GameObject(int maxGamesObjects, float initX, float initY) {
			super(maxGamesObjects);
			
			mRealPosition = new Vector2(initX, initY);
			mDrawingPosition = new Vector2(initX, initY);
			// Starts at the initial position with zero size.
			mBounds = new Rect2(mRealPosition.x, mRealPosition.y, 0, 0);
			init();
		}
		
		public GameObject(float initX, float initY) {
			this(0, initX, initY);
		}

		private void init() {
			mLifeTime= LIFE_TIME_INFINITE;
			mIsAlive = true;
			mOpacity = 1.0f;
			mScaleX = 1.0f;
			mScaleY = 1.0f; 		
			
			mVisible = true;
			mCanCollide = true;
			mCameraRelative = true;
			mIsUpdateable = true;
			mSelftPaint = false;
		}
		
		@Override
		public void reset() {
			super.reset();
			init();
			
			// Runs after init, so a reused object sits at the origin with empty bounds until
			// placed again.
			mRealPosition.zero();
			mDrawingPosition.zero();
			mBounds.reset();
		}
		
		public final void setSelfPaint(boolean selfPaint) {
			mSelftPaint = selfPaint;
		}
		
		public final boolean selftPaint() {
			return mSelftPaint;
		}
		
		public final void setPos(float x, float y) {
			// Offset example: bounds x 12 with real x 10, then setPos(50, y) puts bounds x at 52.
			mBounds.x = x + (mBounds.x - mRealPosition.x);
			mBounds.y = y + (mBounds.y - mRealPosition.y);
			mRealPosition.set(x, y);
			mDrawingPosition.set(mRealPosition);
		}

		public final void setPos(Vector2 vect) {
			setPos(vect.x, vect.y);
		}
		
		public final void setPosX(float x) {
			mBounds.x = x + (mBounds.x - mRealPosition.x);
			mRealPosition.set(x, mRealPosition.y);
			mDrawingPosition.set(mRealPosition);
		}
		
		public final void setPosY(float y) {
			mBounds.y = y + (mBounds.y - mRealPosition.y);
			mRealPosition.set(mRealPosition.x, y);
			mDrawingPosition.set(mRealPosition);
		}
		
		public float getCenteredRealPosX() {
			// Uses the real position plus half the bounds size, not the bounds origin: x 10 with
			// width 30 gives 25.
			return mRealPosition.x + mBounds.width / 2.0f;
		}

		public float getCenteredRealPosY() {
			return mRealPosition.y + mBounds.height / 2.0f;
		}

		public void setCameraRelative(boolean cameraRelative) {
			this.mCameraRelative = cameraRelative;
		}
		
		public void setCollitionRect(float width, float height) {
			// Moves the bounds origin back onto the real position, dropping any earlier offset.
			mBounds.setRect(mRealPosition.x, mRealPosition.y, width, height);
		}
		
		public int getDrawPriority() {
			return mDrawPriority;
		}
		
		public void setDrawPriority(int priority) {
			mDrawPriority = priority;
		}
		
		public boolean isVisible() {
			return mVisible;
		}
		
		public void setVisible(boolean visible) {
			mVisible = visible;
		}
		
		public void setCanCollide(boolean can) {
			mCanCollide = can;
		}
		
		public boolean canCollide() {
			return mCanCollide;
		}
		
		public void update(float deltaTime, BaseObject parent) {
			// Example: 0.02 s left and deltaTime 0.033 give -0.013, clamped to 0; the object is
			// marked dead and the base update is skipped.
			if (mLifeTime != LIFE_TIME_INFINITE) {
				mLifeTime -= deltaTime;
				if (mLifeTime <= 0) {
					mLifeTime = 0;
					mIsAlive = false;
					return; // skip children, this object is die
				}
			}
			
			super.update(deltaTime, parent);
		}
				
		public boolean isUpdateable() {
			return mIsUpdateable;
		}
		
		public void setUpdateable(boolean updateEnable) {
			mIsUpdateable = updateEnable;
		}
		
		public float getOpacity() {
			return mOpacity;
		}

		public void setOpacity(float opacity) {
			this.mOpacity = opacity;
		}

		public float getLifeTime() {
			return mLifeTime;
		}

		public void setLifeTime(float lifeTime) {
			// Does not touch mIsAlive, so a dead object stays dead after a new lifetime is set.
			this.mLifeTime = lifeTime;
		}

		public boolean isAlive() {
			return mIsAlive;
		}

		public void setAlive(boolean isAlive) {
			this.mIsAlive = isAlive;
		}
		
		public void setScale(float scaleX, float scaleY) {
			mScaleX = scaleX;
			mScaleY = scaleY;
		}
		
		public void setScale(float scale) {
			mScaleX = scale;
			mScaleY = scale;
		}
		
		public float getScaleX() {
			return mScaleX;
		}
		
		public float getScaleY() {
			return mScaleY;
		}
		
		public Rect2 getUpdatedCollitionRect() {
			return mBounds;
		}
		
		public boolean collide(GameObject obj) {
			// Both sides refresh their rect first, so subclasses that measure on demand are tested
			// with current bounds.
			return getUpdatedCollitionRect().intersects(obj.getUpdatedCollitionRect());
		}
		
		/**
		 * GameObjectGroup passes false to the first object of a colliding pair and true to the
		 * second.
		 */
		public void onCollition(GameObject target, boolean otherWasNotified) {
			
		}
		
		public void onDestroy() {
			
		}

		public int getType() {
			return mType;
		}
		
		public void setType(int type) {
			mType = type;
		}
		
		public void invalidate() {
			
		}
		
		public void onInterpolationEvent(int interpolatorId, int eventId, Object extra) {
			
		}
}
