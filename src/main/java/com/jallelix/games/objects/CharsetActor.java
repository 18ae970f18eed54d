/*
 * Draws a string, taken from a number, a formatted time or text, as a row of sprite frames laid
 * left to right. Each char is looked up in a SparseIntArray to get its frame id.
 * getUpdatedCollitionRect measures the row with the same advance rule the drawable uses to paint
 * it, so the bounds line up with what is drawn. The drawable copies the actor's fields on update
 * and paints from that copy on draw.
 */
package com.jallelix.games.objects;

import android.util.SparseIntArray;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GSprite;

import javax.microedition.khronos.opengles.GL10;

public class CharsetActor extends DynamicGameObject {
	
	private static final String TAG = "CharsetActor";
	private static final boolean DEBUG_RECT = false;

	/**
	 * One scratch rect is shared by every instance, so measuring allocates nothing.
	 */
	private static final Rect2 auxRect = new Rect2(0, 0, 0, 0);

	private GSprite mSprite;

	private SparseIntArray mCharsetMapping;

	private int mModuleMapping = GSprite.MODULE_MAPPING_NONE;

	private char[] mCharArray;

	public CharsetActor(SparseIntArray charsetMapping, GSprite sprite, float x, float y) {
		super(x, y);
		mSprite = sprite;
		mCharsetMapping = charsetMapping;
		mDrawableObject = new NumberDrawable();
	}

	public CharsetActor(SparseIntArray charsetMapping, float x, float y) {
		this(charsetMapping, null, x, y);
	}

	public void setCharFrameMapping(SparseIntArray charsetMapping) {
		mCharsetMapping = charsetMapping;
	}

	public void setNumber(int number) {
		// A negative number such as -42 yields '-', '4' and '2', and the minus sign is drawn only
		// if the mapping has a frame for it.
		mCharArray = (number + "").toCharArray();
	}

	public void setTime(int numSeconds) {
		mCharArray = Utils.getFormatedTimeString(numSeconds).toCharArray();
	}

	public void setText(String text) {
		mCharArray = text.toCharArray();
	}

	public void setModuleMapping(int moduleMapping) {
		mModuleMapping = moduleMapping;
	}

	/**
	 * @return the mSPrite
	 */
	public GSprite getSPrite() {
		return mSprite;
	}

	/**
	 * @param mSPrite
	 *            the mSPrite to set
	 */
	public void setSPrite(GSprite mSprite) {
		this.mSprite = mSprite;
	}

	@Override
	public void reset() {
		super.reset();

		// After reset the text and mapping must be set again before getUpdatedCollitionRect is
		// called, since it reads both without null checks.
		mSprite = null;
		mCharArray = null;
		mCharsetMapping = null;
		mModuleMapping = GSprite.MODULE_MAPPING_NONE;
	}

	@Override
	public Rect2 getUpdatedCollitionRect() {
		float rectX = mRealPosition.x;
		float rectY = mRealPosition.y;
		float rectHeight = 0.0f;
		for (int i = 0; i < mCharArray.length; i++) {
			// Characters with no glyph are skipped and add no width: the lookup gives -1 for them.
			int frameId = mCharsetMapping.get(mCharArray[i], -1);

			if (frameId >= 0) {
				auxRect.reset();
				// The position is passed divided by the actor's scale, and the returned size is
				// multiplied back, so a frame 10 wide at scale 2 advances rectX by 20.
				mSprite.getFrameRect(auxRect, frameId, rectX / mScaleX, rectY / mScaleY, mModuleMapping, 0);

				auxRect.width *= mScaleX;
				auxRect.height *= mScaleY;
				
				rectX += auxRect.width;

				if (rectHeight < auxRect.height) {
					rectHeight = auxRect.height;
				}
			}
		}

		// The width is the total advance of all mapped glyphs, 0 when none map. The height is that
		// of the tallest glyph, and y stays at the start position because rectY never changes.
		mBounds.x = mRealPosition.x;
		mBounds.y = rectY;
		mBounds.width = rectX - mRealPosition.x;
		mBounds.height = rectHeight;
		return mBounds;
	}

	private static final class NumberDrawable extends DrawableObject {

		/**
		 * This scratch rect is separate from the actor's, so measuring and drawing do not share a
		 * buffer.
		 */
		private static final Rect2 auxRect = new Rect2(0, 0, 0, 0);

		private GSprite mSprite;

		private SparseIntArray mCharsetMapping;

		private float mOpacity;

		private float mScaleX;

		private float mScaleY;

		private int mModuleMapping;

		private char[] mCharArray;

		private DebugDrawable mDebugDrawableObject = null;

		public NumberDrawable() {
		}

		@Override
		public void update(GameObject owner) {
			CharsetActor nao = (CharsetActor) owner;

			mSprite = nao.mSprite;
			mX = nao.mRealPosition.x;
			mY = nao.mRealPosition.y;
			mOpacity = nao.mOpacity;
			mScaleX = nao.mScaleX;
			mScaleY = nao.mScaleY;
			mPriority = nao.mDrawPriority;
			mCameraRelative = nao.mCameraRelative;
			mModuleMapping = nao.mModuleMapping;
			mSprite = nao.mSprite;
			mPriority = nao.mDrawPriority;
			mCharArray = nao.mCharArray;
			mCharsetMapping = nao.mCharsetMapping;
		}

		@Override
		public void draw(GL10 gl, float scaleX, float scaleY) {

			if (mSprite != null && mCharArray != null && mCharArray.length > 0) {
				// Below full opacity, all four colour channels are set to the opacity, and they
				// are reset to white after the batch.
				if (mOpacity < 1) {
					gl.glColor4f(mOpacity, mOpacity, mOpacity, mOpacity);
				}

				float rectX = mX;
				float rectY = mY;

				mSprite.beginBatch(gl);
				for (int i = 0; i < mCharArray.length; i++) {
					int frameId = mCharsetMapping.get(mCharArray[i], -1);
					if (frameId >= 0) {
						// The glyph is painted at its position divided by the actor's scale, with
						// the draw scale and the actor's scale combined.
						mSprite.paintFrameIntern(gl, frameId, rectX / mScaleX, rectY / mScaleY, scaleX * mScaleX, scaleY
								* mScaleY, mModuleMapping, 0);

						auxRect.reset();
						// This uses the same advance as getUpdatedCollitionRect, so the painted
						// row matches the measured bounds.
						mSprite.getFrameRect(auxRect, frameId, rectX / mScaleX, mY / mScaleY, mModuleMapping, 0);

						auxRect.width *= mScaleX;
						auxRect.height *= mScaleY;
						
						rectX += auxRect.width;
					}
				}
				mSprite.endBatch(gl);

				if (mOpacity < 1) {
					gl.glColor4f(1, 1, 1, 1);
				}
			}
		}
	}
}
