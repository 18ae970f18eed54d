/*
 * Floating score numbers that appear at a point, then grow and fade over a short lifetime. They
 * are drawn from a fixed pool of 40 preallocated actors. fillPool must run before spawnBonus,
 * because acquire reads the static pool that fillPool creates. spawnBonus takes an actor,
 * configures it, centres it and spawns it; onDestroy resets the actor and returns it to the pool.
 */
package com.cyrovan.games.actors;

import android.util.SparseIntArray;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.StaticObjectsPool;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.CharsetActor;

public class BonusTextActor extends CharsetActor {
	private static final int MAX_ACQUIRED_BONUS = 40;

	private static StaticObjectsPool<BonusTextActor> mPool;
	private static final float LIFE_TIME = 1.0f;
	private static final float GO_UP_TIME = 0.8f;
	private static final String STR_EMPTY = "";

	/**
	 * NaN means the rise phase is not running; acquire sets this to GO_UP_TIME.
	 */
	private float mGoUpTime = Float.NaN;

	private static final SparseIntArray charsetMapping = new SparseIntArray();

	private BonusTextActor(GSprite sprite, float x, float y) {
		super(charsetMapping, sprite, x, y);
	}

	public static void fillPool() {
		BonusTextActor.mPool = new StaticObjectsPool<BonusTextActor>(MAX_ACQUIRED_BONUS);
		GSprite sprite = GameEnv.gameWorld.getSpriteFromCache(R.raw.score);
		for (int i = 0; i < MAX_ACQUIRED_BONUS; i++) {
			BonusTextActor.mPool.release(new BonusTextActor(sprite, 0, 0));
		}
		BonusTextActor.initCharsetMapping();
	}

	private static void initCharsetMapping() {
		// The mapping is static and shared, so the size check fills it only once however often
		// fillPool runs.
		if (charsetMapping.size() == 0) {
			BonusTextActor.charsetMapping.append('0', 0);
			BonusTextActor.charsetMapping.append('1', 1);
			BonusTextActor.charsetMapping.append('2', 2);
			BonusTextActor.charsetMapping.append('3', 3);
			BonusTextActor.charsetMapping.append('4', 4);
			BonusTextActor.charsetMapping.append('5', 5);
			BonusTextActor.charsetMapping.append('6', 6);
			BonusTextActor.charsetMapping.append('7', 7);
			BonusTextActor.charsetMapping.append('8', 8);
			BonusTextActor.charsetMapping.append('9', 9);
		}
	}

	public static void spawnBonus(float x, float y, int bonus) {
		BonusTextActor bta = BonusTextActor.acquire();
		bta.setBonus(bonus);

		Rect2 r = bta.getUpdatedCollitionRect();
		// The rectangle is measured after setBonus so it reflects the new number, then used to
		// centre the text on (x, y).
		bta.setPos(x - (r.width / 2.0f), y - (r.height / 2.0f));

		GameEnv.gameWorld.spawnGameObject(bta);
	}

	private static BonusTextActor acquire() {
		BonusTextActor bta = mPool.acquire();

		bta.setCharFrameMapping(BonusTextActor.charsetMapping);

		bta.setSPrite(GameEnv.gameWorld.getSpriteFromCache(R.raw.score));

		bta.setDrawPriority(DrawPriorities.BONUS_TEXT);

		bta.setLifeTime(LIFE_TIME);

		bta.mGoUpTime = GO_UP_TIME;
		// Starts the rise phase with a negative y acceleration, and scale begins at 0.42.
		bta.mAcceleration.y = -5f;

		bta.setScale(0.42f, 0.42f);

		return bta;
	}

	private static void release(BonusTextActor bta) {
		bta.reset();

		mPool.release(bta);
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {
		super.update(deltaTime, parent);

		if (!Float.isNaN(mGoUpTime)) {
			if (mGoUpTime > 0) {
				mGoUpTime -= deltaTime;
				// Over the 0.8 s rise, scale grows by about 0.53 to near 0.95 and opacity drops by
				// about 0.4. After that, acceleration stops while the rest of the 1.0 s lifetime
				// runs out.
				mScaleX += deltaTime * 0.66f;
				mScaleY += deltaTime * 0.66f;
				mOpacity -= 0.5f * deltaTime;
			} else {
				mGoUpTime = Float.NaN;
				mAcceleration.y = 0;
			}
		}
	}

	public void setBonus(int bonus) {
		this.setNumber(bonus);
	}

	@Override
	public void reset() {
		super.reset();

		mGoUpTime = Float.NaN;
	}

	@Override
	public void onDestroy() {
		// Returning the actor to the pool instead of discarding it keeps the 40 instances
		// available for later bonuses.
		BonusTextActor.release(this);
	}
}
