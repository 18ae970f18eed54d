/*
 * Draws a solid rectangle, black and screen-sized by default, at the actor's position and opacity,
 * with an opacity interpolator added as a component and bound to the actor. Each update, the inner
 * drawable copies position, priority, color, opacity and size from the actor, and draw fills that
 * rectangle.
 */
package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.GColor;
import com.jallelix.games.components.OpacityInterpolatorComponent;
import com.jallelix.games.core.PrimitiveDrawer;

import javax.microedition.khronos.opengles.GL10;

public class MaskActor extends GameObject {

	/**
	 * Added as a component only in the constructor; reset rebinds it but does not add it again.
	 */
	protected final OpacityInterpolatorComponent opacityInterpolator = new OpacityInterpolatorComponent();
	
	/**
	 * Stored in the packed form from rgba8888, which is what the fill call receives.
	 */
	private int mBgColor;
	private float mHeight;
	private float mWidth;
	
	public MaskActor() {
		super(1,0.0f,0.0f);
		mBgColor = GColor.rgba8888(GColor.BLACK);
		mDrawableObject = new DrawableRect();
		add(opacityInterpolator);
		opacityInterpolator.setGameObject(this);
		mWidth=Env.scrWidth;
		mHeight=Env.scrHeight;
	}
	
	public OpacityInterpolatorComponent getOpacityInterpolator() {
		return opacityInterpolator;
	}
	/**
	 * After super.reset, this restores the black color, the screen size and a fresh drawable.
	 */
	@Override
	public void reset() {
		super.reset();
		mBgColor = GColor.rgba8888(GColor.BLACK);
		mDrawableObject = new DrawableRect();
		mWidth=Env.scrWidth;
		mHeight=Env.scrHeight;
		opacityInterpolator.setGameObject(this);
	}
	/**
	 * Width and height reach the drawable on its next update.
	 */
	public void setWidth(float width) {
		this.mWidth = width;
	}
	public void setHeight(float height) {
		this.mHeight = height;
	}
	public void setBgColor(GColor bgColor) {
		mBgColor = GColor.rgba8888(bgColor);
	}
	private static final class DrawableRect extends DrawableObject {

		private Rect2 mDrawRect;
		private int mBgColor;
		private float mOpacity;
		private PrimitiveDrawer mPrimitiveDrawer;
		public DrawableRect() {
			mDrawRect = new Rect2(0,0,0,0);
			mPrimitiveDrawer = new PrimitiveDrawer();
		}
		@Override
		public void update(GameObject source) {
			MaskActor actor = (MaskActor) source;
			this.mX = actor.mRealPosition.x;
			this.mY = actor.mRealPosition.y;
			this.mPriority = actor.mDrawPriority;
			this.mBgColor = actor.mBgColor;
			this.mOpacity = actor.mOpacity;
			// The fill rect starts at the actor's position, not at the screen origin.
			mDrawRect.setRect(mX, mY, actor.mWidth, actor.mHeight);
		}
		@Override
		public void draw(GL10 gl, float factorX, float factorY) {
			mPrimitiveDrawer.fillNativeRect(gl, mDrawRect, mBgColor,mOpacity);
		}
		
	}
}
