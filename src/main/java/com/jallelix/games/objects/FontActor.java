/*
 * Shows a text string through the actor's GSprite font, with opacity following the remaining
 * lifetime during the last second. DrawableSprite copies the text, position, scale, opacity,
 * alignment, width limit, priority and camera flag from the actor in update(GameObject). Its draw
 * then renders that copy with GL. The actor's bounds come from a drawString call with a null GL
 * and mBounds as the output rect, run again on each getUpdatedCollitionRect call.
 */
package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;

import javax.microedition.khronos.opengles.GL10;

public class FontActor extends GActor {

		private static final boolean DEBUG_RECT = false;
		private static final String STR_EMPTY = "";
		
		protected String mText;		
		protected int mJustification = GSprite.JUSTIFY_CENTERED;
		/**
		 * Width limit handed to drawString; 0 or less selects the call without a limit.
		 */
		protected float mMaxWidth;
		
		public FontActor(GSprite sprite, float x, float y) {
			super(sprite, x, y);

			// Replaces the drawable with DrawableSprite, whose update casts the object back to
			// FontActor.
			mDrawableObject = new DrawableSprite();
			init();
			
			// While false, GameObjectGroup skips this actor in its pair tests.
			mCanCollide = false;
		}

		public FontActor(GSprite sprite) {
			this(sprite, 0, 0);
		}
		
		private void init() {	
			mText = STR_EMPTY;
			mJustification = GSprite.JUSTIFY_CENTERED;
			mMaxWidth = 0;		
		}

		@Override
		public void reset() {
			super.reset();
			init();
		}
		
		public void setText(String text) {
			mText = text;
		}
		
		public void setJustification(int align) {
			mJustification = align;
		}

		public void setMaxWidth(float mMaxWidth) {
			this.mMaxWidth = mMaxWidth;
		}
		
		@Override
		public void update(float deltaTime, BaseObject parent) {						
			// Under one second left, opacity equals the remaining seconds, e.g. 0.4 s left gives
			// 0.4; an infinite lifetime never enters here, and the value is read before
			// super.update counts down.
			if (mIsAlive && mLifeTime < 1.0f) {
				mOpacity = mLifeTime;
			}

			super.update(deltaTime, parent);

			// With self paint on, the actor schedules itself through Utils instead of relying only
			// on a group to send its drawable.
			if (selftPaint() && isVisible()) {
				Utils.scheduleGameObjectForDraw(this);
			}
		}
		
		@Override
		public void invalidate() {
			// Bounds are cleared first so drawString fills them from scratch for the current text,
			// position and scale.
			mBounds.reset();
			mSprite.setDetermineSizeOnly();
			if (mMaxWidth > 0) {
				// The limit is divided by the x scale, e.g. a limit of 200 at scale 2 passes 100.
				mSprite.drawString(null, mText, mMaxWidth / mScaleX, mRealPosition.x, mRealPosition.y, mScaleX, mScaleY, mJustification, mBounds);			
			} else {
				mSprite.drawString(null, mText, mRealPosition.x, mRealPosition.y, mScaleX, mScaleY, mJustification, mBounds);			
			}
		}
		
		@Override
		public Rect2 getUpdatedCollitionRect() {
			// Re-measures on every call, so collide() sees bounds for the current text and
			// position.
			invalidate();
			return mBounds;
		}
		
		public final float getFontHeightScaled() {
			return mSprite != null ? mSprite.getFontHeight() * mScaleY : 0;
		}
		
		public final float getLineSpacingScaled() {
			return mSprite != null ? mSprite.getLineSpacing() * mScaleY : 0;
		}
		
		public final float getLineHeightScaled() {
			// Example: font height 20 and spacing 4 at y scale 0.5 give 12.
			return mSprite != null ? (mSprite.getFontHeight() + mSprite.getLineSpacing()) * mScaleY : 0;
		}
		
		public String [] splitStringInPages(String text, float maxWidth, int maxLinesPeerPage) {			
			return getSprite().splitStringInPages(text, maxWidth, maxLinesPeerPage);
		}
		
		public String [] splitStringInPagesScaled(String text, float maxWidth, int maxLinesPeerPage, boolean scaleLinesPeerPage) {
			String [] pages;
			
			if (mSprite != null) {
				// Scale is 2 - scaleX: at scaleX 0.8 it is 1.2, so width 100 becomes 120 and, when
				// scaling lines, 10 lines become (int)12.0 = 12; at scaleX 1 nothing changes.
				final float scale = 1.0f + (1.0f - mScaleX);
				pages = mSprite.splitStringInPages(text, maxWidth * scale, scaleLinesPeerPage ? (int)(maxLinesPeerPage * scale) : maxLinesPeerPage);
			} else {
				// Without a sprite the whole text is returned as a single page.
				pages = new String [] { text };
			}
						
			return pages;
		}
		
		public float getFontHeight() {
			return mSprite != null ? mSprite.getFontHeight() : 0;
		}		
		
		public final float getLineSpacing() {
			return mSprite != null ? mSprite.getLineSpacing() : 0;
		}
		
		// ------------------------------------------------------------------------
		// ------------------------------------------------------------------------
		// Drawable
		// ------------------------------------------------------------------------
		// ------------------------------------------------------------------------

		private static class DrawableSprite extends DrawableObject {
		
			/**
			 * Copies taken in update, so draw uses the values from when the object was scheduled.
			 */
			private GSprite mSprite;
			private String mText;
			private float mOpacity;
			protected int mTextAlign;
			private float mScaleX;
			private float mScaleY;		
			private float mMaxWidth;
			
			private DebugDrawable mDebugDrawableObject = null;
			
			public DrawableSprite() {
				super();
			}
			
			@Override
			public void update(GameObject obj) {
				// The object must be a FontActor or this cast throws ClassCastException.
				FontActor font = (FontActor)obj;
				mSprite = font.mSprite;
				mX = font.mRealPosition.x;
				mY = font.mRealPosition.y;
				mText = font.mText;
				mOpacity = font.mOpacity;
				mTextAlign = font.mJustification;
				mScaleX = font.mScaleX;
				mScaleY = font.mScaleY;
				mMaxWidth = font.mMaxWidth;
				mPriority = font.mDrawPriority;
				mCameraRelative = font.mCameraRelative;
			}
			
			@Override
			public void draw(GL10 gl, float renderWidth, float renderHeight) {
				
				// All four channels take the opacity, and the colour is put back to opaque white
				// after drawing so later draws are not tinted.
				if (mOpacity < 1.0f) {
					gl.glColor4f(mOpacity, mOpacity, mOpacity, mOpacity);
				}				
				
				if (mMaxWidth > 0) {
					// Position is divided by scale, e.g. x 100 at x scale 2 is passed as 50.
					mSprite.drawString(gl, mText, mMaxWidth / mScaleX, mX / mScaleX, mY / mScaleY, renderWidth * mScaleX, renderHeight * mScaleY, mTextAlign, null);
				} else {
					mSprite.drawString(gl, mText, mX / mScaleX, mY / mScaleY, renderWidth * mScaleX, renderHeight * mScaleY, mTextAlign, null);
				}
				
				if (mOpacity < 1.0f) {
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);		
				}
			}


	}
}
