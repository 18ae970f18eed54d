/*
 * Covers the screen with a flat background-coloured overlay and leaves a square window around a
 * point. The mask texture is drawn stretched over that window while the window grows or shrinks
 * and the overlay fades. BananaMaskActor owns a FadeInOutMaskActorNew, updates it from its own
 * update and schedules it for drawing. That inner actor interpolates the window half-size and its
 * opacity over time. Its DrawableFadeInOutMask copies position, half-size, opacity and colour from
 * it on each update before drawing. When the opacity interpolation ends the inner actor hides
 * itself, and the outer actor then marks itself dead.
 */
package com.cyrovan.games.actors;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.GColor;
import com.jallelix.games.common.Lerp;
import com.jallelix.games.common.Utils;
import com.jallelix.games.components.OpacityInterpolatorComponent;
import com.jallelix.games.core.PrimitiveDrawer;
import com.jallelix.games.core.SpriteBatcher;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

public class BananaMaskActor extends IntroActor {
	private static float ANIM_DURATION = 2.0f;

	private static class DrawableFadeInOutMask extends DrawableObject {
		private Texture mTexture;
		private TextureRegion mTextureRegion;
		private float mRatio;
		private float mOpacity;
		private int mBgColor;

		private Rect2 mDrawRect = new Rect2(0, 0, 0, 0);

		private PrimitiveDrawer mPrimitiveDrawer = new PrimitiveDrawer();
		private SpriteBatcher mSpriteBatcher = new SpriteBatcher(1, true);

		public DrawableFadeInOutMask(int maskResourceId) {
			mTexture = Env.mTextureManager.getTexture(maskResourceId);

			mTextureRegion = new TextureRegion(mTexture, 0, 0, mTexture.getWidth(), mTexture.getHeight());
		}

		@Override
		public void update(GameObject owner) {
			// The cast throws ClassCastException for any other owner, so this drawable only works
			// when attached to a FadeInOutMaskActorNew.
			FadeInOutMaskActorNew actor = (FadeInOutMaskActorNew) owner;

			this.mX = actor.mRealPosition.x;
			this.mY = actor.mRealPosition.y;

			this.mRatio = actor.mRatio;
			this.mPriority = actor.getDrawPriority();

			this.mOpacity = actor.getOpacity();
			this.mBgColor = actor.mBgColor;
		}

		@Override
		public void draw(GL10 gl, float scalingX, float scalingY) {

			// The window is a square of side 2*mRatio centred on (mX, mY), scaled to screen
			// pixels. With mX=100, mY=80, mRatio=50 and scaling 1, it spans left 50 to right 150
			// and top 30 to bottom 130.
			float top = (mY - mRatio) * scalingY;
			float left = (mX - mRatio) * scalingX;
			float bottom = (mY + mRatio) * scalingY;
			float right = (mX + mRatio) * scalingX;
			float height = mRatio * 2 * scalingY;

			// The four fills cover, in order, left of, right of, above and below the window, so
			// the flat colour leaves only the window itself uncovered.
			mDrawRect.setRect(0, top, left, height);
			mPrimitiveDrawer.fillNativeRect(gl, mDrawRect, mBgColor, mOpacity);

			mDrawRect.setRect(right, top, Env.scrWidth - right, height);
			mPrimitiveDrawer.fillNativeRect(gl, mDrawRect, mBgColor, mOpacity);

			mDrawRect.setRect(0, 0, Env.scrWidth, top);
			mPrimitiveDrawer.fillNativeRect(gl, mDrawRect, mBgColor, mOpacity);

			mDrawRect.setRect(0, bottom - 1.0f, Env.scrWidth, Env.scrHeight);
			mPrimitiveDrawer.fillNativeRect(gl, mDrawRect, mBgColor, mOpacity);

			mSpriteBatcher.beginBatch(gl, mTexture);

			gl.glColor4f(1.0f, 1.0f, 1.0f, this.mOpacity);

			mSpriteBatcher.drawSprite(left, top, (right - left), (bottom - top), mTextureRegion);

			mSpriteBatcher.endBatch(gl);

			// Restores opaque white as the GL current colour, so drawing after this call is not
			// left at the mask's opacity.
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		}

	}

	private static class FadeInOutMaskActorNew extends GameObject {
		private final OpacityInterpolatorComponent opacityInterpolatorComponent = new OpacityInterpolatorComponent();

		private float initialRadio;
		private float targetRadio;
		private float duration;
		private float mRatio;
		private int mBgColor;
		private float startTime;

		public FadeInOutMaskActorNew(float x, float y, float ratio, float duration, boolean isFadeOut, int maskResourceId, int bgColor) {
			super(x, y);

			setup(ratio, duration, isFadeOut, bgColor);

			mDrawableObject = new DrawableFadeInOutMask(maskResourceId);

		}

		public void setup(float ratio, float duration, boolean isFadeOut, int bgColor) {
			float initialOpacity;
			float targetOpacity;

			// Fade-out shrinks the window from the larger screen dimension down to ratio while the
			// overlay goes from clear to 0.8. Fade-in grows it the other way while the overlay
			// goes from opaque to clear.
			if (isFadeOut) {
				// total ratio
				this.initialRadio = Math.max(Env.scrWidth, Env.scrHeight);
				this.targetRadio = ratio;
				initialOpacity = 0;

				// max opacity
				targetOpacity = 0.8f;
			} else {
				this.initialRadio = ratio;
				// total ratio
				this.targetRadio = Math.max(Env.scrWidth, Env.scrHeight);

				// max opacity
				initialOpacity = 1.0f;

				// transparency
				targetOpacity = 0.0f;
			}

			// duration
			this.duration = duration;
			this.mBgColor = bgColor;

			this.setVisible(true);

			// opacity interpolator
			opacityInterpolatorComponent.setGameObject(this);
			opacityInterpolatorComponent.setTimeDuration(duration);
			opacityInterpolatorComponent.setOpacityValues(initialOpacity, targetOpacity);
			opacityInterpolatorComponent.start();

			// game time
			startTime = Env.timeSystem.getGameTime();
		}

		@Override
		public void update(float deltaTime, BaseObject parent) {
			super.update(deltaTime, parent);

			this.opacityInterpolatorComponent.update(deltaTime, this);

			// The half-size follows elapsed game time since setup, while the component drives
			// opacity from the summed deltaTime.
			this.mRatio = Lerp.lerp(initialRadio, targetRadio, duration, Env.timeSystem.getGameTime() - startTime);

			// BananaMaskActor polls this visibility to decide when to end itself.
			if (!opacityInterpolatorComponent.isIsRunning()) {
				this.setVisible(false);
			}

		}
	}

	private FadeInOutMaskActorNew mMaskActor;
	private boolean mIsIntro;

	public BananaMaskActor(float coverX, float coverY, boolean isIntro) {
		super(coverX, coverY);

		this.mIsIntro = isIntro;

		this.setup(coverX, coverY, isIntro);
	}

	public void setup(float coverX, float coverY, boolean isIntro) {
		// An intro plays a 2.0 s fade-in (isFadeOut false); anything else plays a 1.4 s fade-out.
		// Both run to or from a 50-unit half-size over a black overlay.
		mMaskActor = new FadeInOutMaskActorNew(coverX, coverY, 50, isIntro ? ANIM_DURATION : ANIM_DURATION * 0.7f, !isIntro, R.drawable.circle_mask, GColor.rgba8888(GColor.BLACK));
		mMaskActor.setDrawPriority(DrawPriorities.FADE_IN_OUT_ANIM);

		// This actor draws nothing itself; only the inner mask actor is drawn, and it is scheduled
		// on each update.
		this.mDrawableObject = null;
		this.setCameraRelative(false);
		this.setUpdateable(true);
		this.setVisible(true);
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {
		super.update(deltaTime, parent);

		this.mMaskActor.update(deltaTime, parent);
		Utils.scheduleGameObjectForDraw(this.mMaskActor);

		if (!this.mMaskActor.isVisible()) {
			this.setAlive(false);
		}

		// Once an intro animation has ended, the level objective starts, except in world 0.
		if (!this.isAlive() && mIsIntro && GameEnv.level.getWorldNumber()!=0) {
			GameEnv.gameObjectLayer.startObjective();
		}
	}

}
