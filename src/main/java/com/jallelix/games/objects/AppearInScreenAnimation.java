package com.jallelix.games.objects;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Utils;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.components.MoveInterpolatorComponent;
import com.jallelix.games.core.GSprite;

/**
 * Slides the wrapped object between an off-screen spot and an aligned on-screen spot; it moves the
 * wrapped object, not itself.
 */
public class AppearInScreenAnimation extends GameObject {

	private final GameObject gameObject;

	private final MoveInterpolatorComponent moveInterpolator;

	private final Vector2 initialPos = new Vector2();
	private final Vector2 targetPos = new Vector2();

	public AppearInScreenAnimation(GameObject gameObject) {
		super(0, 0);
		this.gameObject = gameObject;
		moveInterpolator = new MoveInterpolatorComponent();
	}

	public void show(int animId, float seconds, int from, int to) {
		show(animId, seconds, from, to, 0.0f, 0.0f, 0.0f, 0.0f);
	}

	public void show(int animId, float seconds, int from, int to, float startPaddingX, float startPaddingY,
			float endPaddingX, float endPaddingY) {
		float width = 0;
		float height = 0;

		// Finding target pos
		Utils.alignObjectInScreen(gameObject, to, endPaddingX, endPaddingY);
		// Alignment writes into the object's position, so the target is captured before the second
		// alignment overwrites it.
		targetPos.set(gameObject.mRealPosition);
		Rect2 gameObjectRect = gameObject.getUpdatedCollitionRect();

		// Finding initial pos
		width = startPaddingX;
		height = startPaddingY;
		Utils.alignObjectInScreen(gameObject, from, width, height);
		// Initial pos gets adjusted to match outside screen
		initialPos.set(gameObject.mRealPosition);
		// The difference is only tested for zero on each axis to see whether start and target
		// alignments differ along it.
		initialPos.sub(targetPos);

		// if i have to be returned to the center i need to set my aim to be
		// outside the fron side of the screen (vertical flags 0x20 and 0x10,
		// horizontal flags 0x04 and 0x08)
		if ((to & GSprite.BOTTOM) != 0 && initialPos.y != 0) {
			// A negative padding of one object height pushes the start fully off screen along that
			// axis; only taken when that axis differs.
			height = -gameObjectRect.height;
		}
		if ((to & GSprite.TOP) != 0 && initialPos.y != 0) {
			height = -gameObjectRect.height;
		}
		if ((to & GSprite.LEFT) != 0 && initialPos.x != 0) {
			width = -gameObjectRect.width;
		}
		if ((to & GSprite.RIGHT) != 0 && initialPos.x != 0) {
			width = -gameObjectRect.width;
		}
		// Alignment runs again with the adjusted padding, leaving the object at the start point
		// when the interpolator begins.
		Utils.alignObjectInScreen(gameObject, from, width, height);
		initialPos.set(gameObject.mRealPosition);

		start(animId, seconds, initialPos, targetPos);
	}

	public void hide(int animId, float seconds, int to) {
		hide(animId, seconds, to, 0, 0);
	}

	public void hide(int animId, float seconds, int to, float endPaddingX, float endPaddingY) {
		float width = 0;
		float height = 0;

		// Initial pos gets adjusted to match current state
		initialPos.set(gameObject.mRealPosition);
		Rect2 gameObjectRect = gameObject.getUpdatedCollitionRect();

		width = endPaddingX;
		height = endPaddingY;
		Utils.alignObjectInScreen(gameObject, to, width, height);
		// Final pos gets adjusted to match outside screen
		targetPos.set(gameObject.mRealPosition);
		// As in show, only the zero test per axis matters.
		targetPos.sub(initialPos);

		// if i have been brought back to the center i need to set my aim to be
		// outside the back side of the screen
		if ((to & GSprite.BOTTOM) != 0 && targetPos.y != 0) {
			height = -gameObjectRect.height;
		}
		if ((to & GSprite.TOP) != 0 && targetPos.y != 0) {
			height = -gameObjectRect.height;
		}
		if ((to & GSprite.LEFT) != 0 && targetPos.x != 0) {
			width = -gameObjectRect.width;
		}
		if ((to & GSprite.RIGHT) != 0 && targetPos.x != 0) {
			width = -gameObjectRect.width;
		}
		// This leaves the object at the off-screen target until the interpolator moves it back to
		// the start on its first update.
		Utils.alignObjectInScreen(gameObject, to, width, height);
		targetPos.set(gameObject.mRealPosition);

		start(animId, seconds, initialPos, targetPos);
	}

	/**
	 * The same interpolator is reused, so calling start again replaces any running animation.
	 */
	public void start(int animId, float seconds, Vector2 from, Vector2 to) {
		moveInterpolator.setGameObject(gameObject);
		moveInterpolator.setId(animId);
		moveInterpolator.setPosValues(from, to);
		moveInterpolator.setTimeDuration(seconds);
		moveInterpolator.start();
	}

	@Override
	public void update(float seconds, BaseObject parent) {
		moveInterpolator.update(seconds, this);
	}

	public boolean isRunning() {
		return moveInterpolator.isIsRunning();
	}
}
