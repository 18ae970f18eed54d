/*
 * Models pickups on the map: fruit, bananas, keys, energy, bombs and boxes. initItem resets the
 * object and sets animation and behaviour by item type, then centres it in the tile holding the
 * given point. activate applies the pickup's effect to GameEnv.level and usually releases the
 * item; a banana box and an energy item that cannot be used stay unactivated so they can be
 * triggered again. A banana box falls under gravity until it lands, after which update drops its
 * gravity and components.
 */
package com.cyrovan.games.actors;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameConstants;
import com.cyrovan.games.GameEnv;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GLib;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.sound.SoundSystem;

/*-----------------------------------------------------------*
 * ITEM ACTOR 
 *------------------------------------------------------------*/
public class ItemActor extends MapObjectActor  {
	
	/**
	 * Number of bombs granted by a cocobomb box.
	 */
	private static final int BOMBS_COUNT = 3;
	private int mItemType;

	private static final String TAG="ItemActor";

	public static final int ITEM_TYPE_BANANA=0;
	public static final int ITEM_TYPE_ENERGY=1;
	public static final int ITEM_TYPE_KEY_RED=2;
	public static final int ITEM_TYPE_KEY_YELLOW=3;
	public static final int ITEM_TYPE_KEY_GREEN=4;
	public static final int ITEM_TYPE_KEY_BLUE=5;
	public static final int ITEM_TYPE_KEY_ORANGE=6;
	public static final int ITEM_TYPE_KEY_PURPLE=7;
	public static final int ITEM_TYPE_COCOBOMB=8;
	public static final int ITEM_TYPE_PINEAPPLE=9;
	public static final int ITEM_TYPE_WATERMELON=10;
	public static final int ITEM_TYPE_MANGO=11;
	public static final int ITEM_TYPE_RUBI=12;
	public static final int ITEM_TYPE_BANANA_BOX=13;
	public static final int ITEM_TYPE_COCOBOMB_BOX=14;
	public static final int ITEM_TYPE_BANANA_SUPER=15;
	
	public ItemActor() {
		mType = 2;
	}
	
	public void initItem(GSprite sprite, int itemType, float x, float y) {

		// reset() runs first so values left from an earlier setup do not carry over when the
		// object is set up again.
		reset();
		setSprite(sprite);
		
		mItemType = itemType;
		setVelocity(0, 0);
		setAcceleration(0, 0);
		setDrawPriority(DrawPriorities.ITEM);
		mIsAlive = true;
		mActivated = false;
		
		switch (itemType) {
			case ITEM_TYPE_BANANA:
				setAnim(0, -1);
				break;
			case ITEM_TYPE_ENERGY:
				setAnim(7, -1);
				break;
			case ITEM_TYPE_KEY_YELLOW:
				setAnim(6, -1);
				break;
			case ITEM_TYPE_KEY_BLUE:
				setAnim(8, -1);
				break;
			case ITEM_TYPE_KEY_GREEN:
				setAnim(11, -1);
				break;
			case ITEM_TYPE_KEY_ORANGE:
				setAnim(7, -1);
				break;
			case ITEM_TYPE_KEY_PURPLE:
				setAnim(9, -1);
				break;
			case ITEM_TYPE_KEY_RED:
				setAnim(10, -1);
				break;
			case ITEM_TYPE_COCOBOMB:
				setAnim(6, -1);
				// A cocobomb only lives 3 seconds.
				mLifeTime = 3.0f;
				break;
			case ITEM_TYPE_PINEAPPLE:
				setAnim(3, -1);
				break;
			case ITEM_TYPE_WATERMELON:
				setAnim(5, -1);
				break;
			case ITEM_TYPE_MANGO:
				setAnim(4, -1);
				break;
			case ITEM_TYPE_RUBI:
				setAnim(6, -1);
				break;
			// Only the banana box falls: gravity plus tile collision let it drop onto the ground,
			// and update turns both off once it lands.
			case ITEM_TYPE_BANANA_BOX:
				setAnim(8, -1);
				enableGravity(true);
				setTouchGroundOffset(0);
				add(new ActorsTileCollitionComponent(this, GameEnv.gameplay.getTileMap()));
				setInPosition(false);
				break;
			case ITEM_TYPE_COCOBOMB_BOX:
				setAnim(1, -1);
				break;
			case ITEM_TYPE_BANANA_SUPER:
				setAnim(11, -1);
				break;
			default:
				GLib.Error(TAG, "initItem: upgrade Level unknown: itemType= " + itemType);
				break;
		}
		
		// The collision rect, read after the animation is set, drives centring: with a 32-wide
		// tile and a 20-wide rect, the item starts 6 units into its tile column.
		Rect2 r = getUpdatedCollitionRect();
		
		int col = Env.mLevelSystem.toTileCol(x);
		int row = Env.mLevelSystem.toTileRow(y);

		setPos(Env.mLevelSystem.toTileX(col) + (Env.mLevelSystem.getTileWidth() - r.width) / 2.0f,
				Env.mLevelSystem.toTileY(row) + (Env.mLevelSystem.getTileHeight() - r.height) / 2.0f);
	}

	@Override
	public void onCollition(GameObject go, boolean wasNotified) {

		// A banana touched by a type-4 object is released before the base collision handling runs.
		if ((go.getType() == 4) && (mItemType == ITEM_TYPE_BANANA)) {
			release();
		}

		super.onCollition(go, wasNotified);
	}

	@Override
	public void activate() {
		// mActivated makes activation one-shot; cases that must be able to retrigger reset it to
		// false.
		if(!mActivated){
			super.activate();
			int itemScore;

			// Banana box and energy play the eat sound themselves only when they take effect, so a
			// full energy bar or an empty handover makes no sound.
			if (mItemType != ITEM_TYPE_BANANA_BOX && mItemType != ITEM_TYPE_ENERGY) {
				SoundSystem.playSndFX(R.raw.sound_fx_eat, false);
			}

			switch (mItemType) {
				case ITEM_TYPE_BANANA:
				case ITEM_TYPE_BANANA_SUPER:
					//Comemos el platanos y lo destruimos
					GameEnv.level.consumeBanana(mItemType);
					release();
					break;
				case ITEM_TYPE_BANANA_BOX:

					// The box is never used up: it is re-armed at once and only changes its look
					// when leaveBananasInBox() returns true.
					mActivated = false;
					// Para evitar que si tiene un plaatno salte repetidamente, al final se cogera cuando no tengamos nada que hacer
					if(GameEnv.level.leaveBananasInBox()) {

						SoundSystem.playSndFX(R.raw.sound_fx_eat, false);

						// Picks the box animation from collected over required bananas: 10 of 20
						// gives 0.5, above 0.33 but not 0.66, so anim 9; above 0.66 gives 10,
						// otherwise 8.
						float percentBananasCollected=( (float) GameEnv.level.getBananasCollected())/GameEnv.level.getBananasRequired();
						int anim=8;
						if(percentBananasCollected  > 0.66){
							anim=10;
						}else if(percentBananasCollected > 0.33){
							anim=9;
						}

						setAnim(anim, -1);
					}
					break;
				case ITEM_TYPE_COCOBOMB_BOX:
					GameEnv.level.addBombs(BOMBS_COUNT);
					release();
					break;
				case ITEM_TYPE_ENERGY:
					// Energy is taken only when below the difficulty's starting amount; otherwise
					// the item stays on the map and can be picked up later.
					if (GameEnv.level.getEnergy()<GameEnv.difficultyConstants.getEnergyInitialAmount()) {
						GameEnv.level.incrementEnergy();
						release();
						SoundSystem.playSndFX(R.raw.sound_fx_eat, false);
					}else{
						mActivated = false;
					}
					break;
				case ITEM_TYPE_KEY_BLUE:
				case ITEM_TYPE_KEY_GREEN:
				case ITEM_TYPE_KEY_ORANGE:
				case ITEM_TYPE_KEY_PURPLE:
				case ITEM_TYPE_KEY_RED:
				case ITEM_TYPE_KEY_YELLOW:
					GameEnv.level.addKey(mItemType);
					release();
					break;
				case ITEM_TYPE_PINEAPPLE:
				case ITEM_TYPE_WATERMELON:
				case ITEM_TYPE_MANGO:
				case ITEM_TYPE_RUBI:
					itemScore=GameConstants.getItemScore(mItemType);
					BonusTextActor.spawnBonus(getCenteredRealPosX(),
							getCenteredRealPosY(),
							itemScore);
					GameEnv.level.addToCurrentScore(itemScore);
					release();
					break;
			}
		}

		
	}
	
	public int getItemType() {
		return mItemType;
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {

		// Vertical acceleration marks a falling item; once it touches ground, gravity is switched
		// off and all components, including tile collision, are removed, so this runs only once.
		if(mAcceleration.y != 0) {
			if (touchingGround()) {
				enableGravity(false);
				removeAll();
			}
		}

		// Marks the item in position from the first frame it touches the ground, before the base
		// update runs.
		if(!inPosition() && touchingGround()) {
			setInPosition(true);
		}
		super.update(deltaTime, parent);
	}
}
