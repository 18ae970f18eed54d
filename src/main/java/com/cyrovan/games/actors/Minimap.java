package com.cyrovan.games.actors;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.LevelConstants;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.core.GActor;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.glui.GLButton;
import com.jallelix.games.objects.BaseObject;

/**
 * The level's minimap over the screen with the player's place on it. While it is on the level is
 * paused; a tap anywhere turns it off and resumes. It is nobody's child, so it draws itself.
 */
public class Minimap extends GLButton {

	private static final float SCREEN_FILL = 0.9f;

	private final GActor mPlayerMark;
	/**
	 * The whole screen is the touch area, so a tap anywhere closes the map.
	 */
	private final Rect2 mTouchRect = new Rect2(0, 0, Env.scrWidth, Env.scrHeight);
	private boolean mOn;

	public Minimap() {
		super(0, GameEnv.gameWorld.getSpriteFromCache(LevelConstants.getSpritesMinimapsForWorldAndLevel(
				GameEnv.level.getWorldNumber(), GameEnv.level.getLevelNumber())), 0, 0);
		setFrame(0);
		setDrawPriority(DrawPriorities.DIALOG);

		// Scaled to fill most of the screen, keeping its proportions, and centred.
		final Rect2 mapRect = getUpdatedCollitionRect();
		// Example: a 400x300 map on an 800x480 screen scales by min(720 / 400, 432 / 300) =
		// min(1.8, 1.44) = 1.44.
		setScale(Math.min(Env.scrWidth * SCREEN_FILL / mapRect.width, Env.scrHeight * SCREEN_FILL / mapRect.height));
		Utils.alignObjectInScreen(this, GSprite.CENTER);

		mPlayerMark = new GActor(GameEnv.gameWorld.getSpriteFromCache(R.raw.mini_map));
		mPlayerMark.setAnim(0);
		mPlayerMark.setCameraRelative(false);
		mPlayerMark.setDrawPriority(DrawPriorities.DIALOG + 1);
	}

	public void turnMapOn() {
		// Only the first call pauses, so each pause is matched by the single resume in onReleased.
		if (!mOn) {
			mOn = true;
			GameEnv.level.pauseGame();
		}
	}

	@Override
	protected Rect2 getTouchRect() {
		return mTouchRect;
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {
		if (mOn) {
			// The button update, where taps are handled, runs only while the map is on.
			super.update(deltaTime, parent);
		}
		// A tap may have turned it off just now.
		if (mOn) {
			placePlayerMark();
			mPlayerMark.update(deltaTime, this);
			Utils.scheduleGameObjectForDraw(this);
			Utils.scheduleGameObjectForDraw(mPlayerMark);
		}
	}

	/**
	 * The player's centre in the level, carried over to the same proportion of the map.
	 */
	private void placePlayerMark() {
		final Rect2 mapRect = getUpdatedCollitionRect();
		final Rect2 playerRect = GameEnv.gameObjectLayer.getPlayer().getUpdatedCollitionRect();
		// Example: a player centre at x 1600 in a level 3200 wide puts the mark halfway across the
		// map.
		final float x = mapRect.x + playerRect.getCenteredX() / Env.mLevelSystem.getLevelWidth() * mapRect.width;
		final float y = mapRect.y + playerRect.getCenteredY() / Env.mLevelSystem.getLevelHeight() * mapRect.height;
		final Rect2 markRect = mPlayerMark.getUpdatedCollitionRect();
		// Centred on the computed point.
		mPlayerMark.setPos(x - markRect.width * 0.5f, y - markRect.height * 0.5f);
	}

	@Override
	protected void onPressed() {
	}

	@Override
	protected void onReleased() {
		// onPressed and onLooseFinger do nothing, so only a release closes the map and resumes.
		mOn = false;
		GameEnv.level.resumeGame();
	}

	@Override
	protected void onLooseFinger() {
	}
}
