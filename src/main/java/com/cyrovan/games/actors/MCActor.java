/*
 * Drives the player character. Each update reads the shared dpad and turns left/right, fly and
 * crush input into velocity, impulse and gravity, and it advances an MCState machine that picks
 * the animation pair. Jetpack fuel drains while flying and refills on the ground or while falling.
 * Hits from enemies, stones, explosions and peak tiles go through hurt, which spends level energy
 * and opens a window of invulnerability. Animation ends move the one-shot states back to movement
 * states, and the constructor registers the actor with the dpad, the camera and the HUD.
 */
package com.cyrovan.games.actors;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.GameEnv;
import com.cyrovan.games.Level;
import com.cyrovan.games.MapInfo;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.common.Vector2;
import com.jallelix.games.components.BackgroundCollisionComponent;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.input.InputButton;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.sound.SoundSystem;
import com.jallelix.games.tilemap.LevelSystem;

public class MCActor extends BaseActor {

	private enum MCState {
		STATE_FLYING,
		STATE_STAND,
		STATE_CRUSHING,
		STATE_FALLING_DOWN,
		STATE_RUN,
		STATE_PUSHING,
		STATE_BOMBING,
		STATE_HURT,
		STATE_CRUSH_IMPACT,
		STATE_DIE,
		STATE_DEAD
	}

	/**
	 * Fuel is counted in seconds of thrust, since flying burns one unit per second, so a full tank
	 * lasts 2 seconds.
	 */
	public static final float FUEL_AMOUNT = 2.0f;
	private static final float INVULNERABILITY_TIME = 3.0f;
	private static final float SLIPERS_ICE_IMPULSE = 30.0f;

	private static final float PUT_BOMB_TIMER = 1.2f;

	private static final float GRAVITY = 200;
	private final static float MAX_X_SPEED = 150;
	private final static float JETPACK_IMPULSE_SPEED = 600;
	private final static float CRUSH_ACEL = 4000;

	/**
	 * Positive y points down (gravity is +200), so this caps upward speed at 260.
	 */
	private static final float FLY_VEL_Y_LIMIT = 260;
	private final static float CRUSH_SHAKE_CAMERA_TIME = 0.15f;
	private final static float CRUSH_VIBRATE_TIME = 0.1f;
	private final static float CRUSH_SHAKE_CAMERA_MAGNITUDE = 15;
	/**
	 * Seconds of blinking immunity left; mInvulnerabilityEnabled grants immunity without any
	 * blinking.
	 */
	private float mInvulnerabilityTime = 0.0f;
	/**
	 * Set only by onTilemapCollision on a vertical hit with a slippery tile, and cleared on its
	 * next call made while not invulnerable.
	 */
	private float mSlipperyImpulse = 0.0f;
	private float mPutBombTimer = 0.0f;
	private MCState mState;
	/**
	 * The previous state, which onAnimationEnd restores after a hurt animation.
	 */
	private MCState mOldState;
	private boolean mTouchingGround;
	/**
	 * Added to velocity once per update and cleared each frame, except while crushing.
	 */
	private final Vector2 mImpulse;
	private final Vector2 mGravity;
	private float mFuel;
	private final float mFuelAirRefillSpeed;
	private final float mFuelGroundRefillSpeed;
	/**
	 * Holds the fly button while it is held, so its release can be detected; while this is
	 * non-null, fuel does not refill.
	 */
	private InputButton mFlyButton;
	/**
	 * Crush button that was pressed on the ground with bombs left; its release places the bomb.
	 */
	private InputButton mCrushButton;
	private boolean mInvulnerabilityEnabled;
	private float mPushingResetTime;

	public MCActor(GSprite sprite, float locX, float locY) {
		super(sprite, 1, locX, locY);
		// Drops the components the base constructor added, so only the background collision
		// component below stays attached.
		removeAll();
		setAcceleration(0, 2);
		GameEnv.dpad.setMCActor(this);
		setDrawPriority(DrawPriorities.MC);
		mType = 0;

		// Difficulty factors are fractions of the tank per second: a factor of 0.5 gives 1.0 unit
		// per second and fills an empty 2-unit tank in 2 seconds.
		mFuelAirRefillSpeed = GameEnv.difficultyConstants.getFuelAirRefillSpeed() * FUEL_AMOUNT;
		mFuelGroundRefillSpeed = GameEnv.difficultyConstants.getFuelGroundRefillSpeed() * FUEL_AMOUNT;

		mImpulse = new Vector2();
		mGravity = new Vector2();
		setVelocity(0.0f, 0.0f);
		setState(MCState.STATE_STAND);
		updateAnimForCurrentState();
		Env.mCameraSystem.setTarget(this);//set camera to MC
		GameEnv.hud.setMCActor(this);
		mFuel = FUEL_AMOUNT;//max fuel at first

		setBounciness(0.0f);//he doesn't bounce
		final BackgroundCollisionComponent col = new BackgroundCollisionComponent();
		// The state is already STAND here, so the base collision rect sizes the component.
		final Rect2 rect = getUpdatedCollitionRect();
		col.setSize((int) rect.width, (int) rect.height);
		col.setOffset(0, 0);
		add(col);
		setTouchGroundOffset(2.0f);
		setBoundsOffsetInPercent(0.1f, 0.1f, 0.f, 0.f);
	}

	@Override
	protected final void enableGravity(boolean enable) {
		if (enable)
			mGravity.set(0, GRAVITY);
		else
			mGravity.set(0, 0);
	}

	/**
	 * Leaving CRUSHING drops the kept crush impulse, and leaving STAND turns gravity off. Entering
	 * CRUSH_IMPACT or DIE stops all motion. Asking for the current state does nothing.
	 */
	public void setState(MCState state) {
		if (state != mState) {
			if (mState != null) {
				switch (mState) {
				case STATE_CRUSHING:
					mImpulse.zero();
					break;

				case STATE_STAND:
					enableGravity(false);
					break;
				}
			}

			mOldState = mState;
			mState = state;

			if ((state == MCState.STATE_CRUSH_IMPACT) || (state == MCState.STATE_DIE)) {
				mImpulse.zero();
				mVelocity.zero();
			}
		}
	}

	public float getFuel() {
		return mFuel;
	}

	/**
	 * Ignored during invulnerability, during a hurt or die animation, or once dead, so overlapping
	 * hits cannot take energy twice.
	 */
	private void hurt(int amount) {
		if (isInvulnerable() || isOnHurt() || isDead()) {
			return;
		}
		int energy = GameEnv.level.getEnergy();

		energy -= amount;
		if (energy <= 0) {
			// When a rewarded video is available the actor is not killed; it gets 10 seconds of
			// invulnerability while the video is started.
			if (GameEnv.adsManager != null && GameEnv.adsManager.canShowRewardsVideo()) {
				GameEnv.gameObjectLayer.startWatchVideo();
				setInvulnerable(10.0f);
			} else {
				killCharacter();
			}
		} else {
			setState(MCState.STATE_HURT);
			setInvulnerable();
		}

		GameEnv.level.setEnergy(energy);
	}

	public void killCharacter() {
		// Zero clears any remaining timed invulnerability.
		setInvulnerable(0);
		GameEnv.level.setEnergy(0);
		setState(MCState.STATE_DIE);
	}

	@Override
	public void update(float seconds, BaseObject parent) {
		super.update(seconds, parent);
		// Cached after the base update for the rest of this frame and for isTouchingGround.
		mTouchingGround = touchingGround();

		if (mPushingResetTime > 0) {
			mPushingResetTime -= seconds;
		}

		if (mPutBombTimer > 0)
			mPutBombTimer -= seconds;

		// Landing ends a crush with impact effects and turns falling or flying into standing.
		// Pushing ends once the 0.08 s push timer has lapsed or horizontal speed is zero.
		if (mTouchingGround) {
			if (mState == MCState.STATE_CRUSHING) {
				impactFx();
				setState(MCState.STATE_CRUSH_IMPACT);
			} else if (mState == MCState.STATE_FALLING_DOWN || mState == MCState.STATE_FLYING) {
				setState(MCState.STATE_STAND);
			} else if (mState == MCState.STATE_PUSHING && (mPushingResetTime <= 0 || mVelocity.x == 0)) {
				setState(MCState.STATE_STAND);
			}

			mVelocity.y = 0;
		} else {
			// Restores the full 200 gravity on every airborne frame, which the in-place scaling
			// further down relies on.
			enableGravity(true);
			if (mState == MCState.STATE_RUN || mState == MCState.STATE_STAND) {
				setState(MCState.STATE_FALLING_DOWN);
			}
		}

		// Refill waits until the fly button is released. In the air it refills only while
		// FALLING_DOWN. Example with ground factor 0.5, fuel 1.9 and seconds 0.1: 1.9 + 1.0 * 0.1
		// = 2.0.
		if (mFuel < FUEL_AMOUNT && mFlyButton == null) {
			if (mTouchingGround) {
				mFuel += mFuelGroundRefillSpeed * seconds;
			} else //mid air
			if (mState == MCState.STATE_FALLING_DOWN) {
				mFuel += mFuelAirRefillSpeed * seconds;
			}

			if (mFuel > FUEL_AMOUNT) mFuel = FUEL_AMOUNT;
		}

		// No steering during a crush, a hurt or die animation, death or bomb placement; velocity.x
		// keeps whatever it had.
		if (!isCrushing() && !isOnHurt() && !isDead() && mState != MCState.STATE_BOMBING) {
			updateInput(seconds);
		}

		// The impulse is applied before the clamp, so a long jetpack burst still tops out at 260
		// upward.
		mVelocity.add(mImpulse);
		// limit the upward speed
		if (mVelocity.y < -FLY_VEL_Y_LIMIT) {
			mVelocity.y = -FLY_VEL_Y_LIMIT;
		}

		//clear impulse after update velocity
		if (mState != MCState.STATE_CRUSHING) {
			mImpulse.zero();
		}

		// Scales mGravity in place. The airborne branch resets it to 200 each frame, so each frame
		// adds 200 * seconds, for example 3.2 at 0.016 s.
		mGravity.mul(seconds);
		mVelocity.add(mGravity);

		updateAnimForCurrentState();

		if (mInvulnerabilityTime > 0) {
			mInvulnerabilityTime -= seconds;
			// Blinks on a 0.25 s cycle, hiding the sprite when the remainder is above 0.12: 2.9
			// gives 0.15 (hidden) and 2.8 gives 0.05 (shown). Once the timer goes below zero the
			// remainder is negative, so the last pass leaves the sprite visible.
			final float repititions = mInvulnerabilityTime % 0.25f;
			if (repititions > 0.12f) {
				setOpacity(0.0f);
			} else {
				setOpacity(1.0f);
			}
		}

		// Runs after updateInput has rewritten velocity.x, so on ice a standing actor slides at 30
		// toward its facing side instead of building up speed.
		if (mTouchingGround && mState == MCState.STATE_STAND && !(mSlipperyImpulse == 0.0f)) {
			mVelocity.add(Utils.sign(mFacingDirection.x) * mSlipperyImpulse, 0.0f);
		}
	}

	private void impactFx() {
		Env.mCameraSystem.shake(CRUSH_SHAKE_CAMERA_TIME, CRUSH_SHAKE_CAMERA_MAGNITUDE);
		Level.playVibrationFx(CRUSH_VIBRATE_TIME);
		SoundSystem.playSndFX(R.raw.sound_fx_stomp, false);
	}

	/**
	 * Animation ids come in pairs: even for facing left, odd for facing right, with the facing
	 * read when this runs. STATE_DEAD sets nothing.
	 */
	private void updateAnimForCurrentState() {
		if (mState == null) {
			return;
		}

		if (mOldState != mState) {
			switch (mState) {
			case STATE_FLYING:
				if (isLookingToRight()) {
					setAnim(3);
				} else {
					setAnim(2);
				}
				break;

			case STATE_CRUSHING:
				if (isLookingToRight()) {
					setAnim(11);
				} else {
					setAnim(10);
				}
				break;

			case STATE_STAND:
				if (isLookingToRight()) {
					setAnim(1);
				} else {
					setAnim(0);
				}
				break;

			case STATE_FALLING_DOWN:
				if (isLookingToRight()) {
					setAnim(5);
				} else {
					setAnim(4);
				}
				break;

			case STATE_PUSHING:
				if (isLookingToRight()) {
					// A second argument of 1 is passed for pushing, crush impact, bombing, hurt
					// and die; all of these except pushing are states that onAnimationEnd moves
					// out of.
					setAnim(15, 1);
				} else {
					setAnim(14, 1);
				}
				break;

			case STATE_RUN:
				if (isLookingToRight()) {
					setAnim(7);
				} else {
					setAnim(6);
				}
				break;

			case STATE_CRUSH_IMPACT:
				if (isLookingToRight()) {
					setAnim(13, 1);
				} else {
					setAnim(12, 1);
				}
				break;

			case STATE_BOMBING:
				if (isLookingToRight()) {
					setAnim(19, 1);
				} else {
					setAnim(18, 1);
				}
				break;

			case STATE_HURT:
				if (isLookingToRight()) {
					setAnim(9, 1);
				} else {
					setAnim(8, 1);
				}
				break;

			case STATE_DIE:
				if (isLookingToRight()) {
					setAnim(17, 1);
				} else {
					setAnim(16, 1);
				}
				break;

			default:
				break;
			}
		}
	}

	private void updateInput(float seconds) {
		float xVelFactor = 0.0f;
		final InputButton left = GameEnv.dpad.getLeftButton();
		if (left != null && left.getPressed()) {
			if (left.getPressed()) {
				xVelFactor = -1.0f;
			}
		}

		// Checked after left, so with both buttons held the actor goes right.
		final InputButton right = GameEnv.dpad.getRightButton();
		if (right != null && right.getPressed()) {
			if (right.getPressed()) {
				xVelFactor = 1.0f;
			}
		}

		// Horizontal speed is set outright with no acceleration: -150, 0 or 150.
		mVelocity.set(xVelFactor * MAX_X_SPEED, mVelocity.y);

		final InputButton newFlyButton = GameEnv.dpad.getFlyButton();
		if (newFlyButton != null && newFlyButton.getPressed()) {
			mFlyButton = newFlyButton;

			// Burns one unit per second of thrust. Fuel can end slightly below zero (0.01 - 0.016
			// = -0.006), and the next frame then falls.
			if (mFuel > 0.0f) {
				mFuel -= seconds;
				mImpulse.add(0.0f, JETPACK_IMPULSE_SPEED * seconds);
				// update clears the impulse outside CRUSHING, so it is zero here and negating
				// gives an upward push of 600 * seconds, for example -9.6 at 0.016 s.
				mImpulse.y *= -1;
				setState(MCState.STATE_FLYING);
			} else if (!mTouchingGround) {
				setState(MCState.STATE_FALLING_DOWN);
			}
		} else if (mFlyButton != null && !mFlyButton.getPressed()) {
			mFlyButton = null;

			if (!mTouchingGround) {
				setState(MCState.STATE_FALLING_DOWN);
				enableGravity(true);
			}
		}

		final InputButton crushButton = GameEnv.dpad.getCrushButton();
		// Pressing crush in the air starts a dive; the impulse is added only on entry and then
		// kept by update.
		if (crushButton != null && crushButton.getPressed() && !mTouchingGround && mState != MCState.STATE_CRUSHING) {
			mImpulse.add(0.0f, CRUSH_ACEL * seconds);
			setState(MCState.STATE_CRUSHING);
		}

		// On the ground, a press only arms the bomb; the bomb is placed when the button is
		// released.
		if (crushButton != null && (crushButton.getPressed() && mTouchingGround && mState != MCState.STATE_BOMBING) && GameEnv.level.getBombsCount() > 0) {
			//start to put bomb
			mCrushButton = crushButton;
		} else if (mCrushButton != null && !mCrushButton.getPressed()) {
			// A release during the 1.2 s cooldown discards the press without placing a bomb.
			if (mPutBombTimer <= 0) {
				GameEnv.gameplay.getObjectsLayer().spawnBomb(getUpdatedCollitionRect(), isLookingToRight());
				GameEnv.level.useBomb();
				setState(MCState.STATE_BOMBING);
				mPutBombTimer = PUT_BOMB_TIMER;
			}

			mCrushButton = null;
		}

		if (mTouchingGround) {
			if (xVelFactor != 0.0f && mState == MCState.STATE_STAND)
				setState(MCState.STATE_RUN);
			else if (xVelFactor == 0.0f && mState == MCState.STATE_RUN)
				setState(MCState.STATE_STAND);
		}
	}

	public boolean isInDieAnim() {
		final int anim = getAnim();
		return (anim == 16 || anim == 17) && !isAnimOver();

	}

	@Override
	protected void onAnimationEnd(int animId) {
		if (mState == MCState.STATE_HURT) {
			if (mOldState == MCState.STATE_BOMBING) {
				setState(MCState.STATE_STAND);
			} else
				setState(mOldState);
		} else if (mState == MCState.STATE_BOMBING) {
			setState(MCState.STATE_STAND);
		} else if (mState == MCState.STATE_DIE) {
			setState(MCState.STATE_DEAD);
		} else if (mState == MCState.STATE_CRUSH_IMPACT) {
			setState(MCState.STATE_FALLING_DOWN);
		}
	}

	@Override
	public void onCollition(GameObject gameObjectToCollide, boolean isOtherCollitionNotified) {

		if (gameObjectToCollide.getType() == 1) {// enemy
			final EnemyActor enemy = (EnemyActor) gameObjectToCollide;
			// By operator precedence this reads: (destroyable and crushing) or the enemy is
			// invulnerable or it is not attacking. Any of these means no damage, and a dive that
			// meets the enemy ends in an impact.
			if (enemy.isDestroyable() && isCrushing() || enemy.isInvulnerable() || !enemy.isAttacking()) {
				if (mState == MCState.STATE_CRUSHING) {
					impactFx();
					setState(MCState.STATE_CRUSH_IMPACT);
					mVelocity.zero();
				}
			} else {
				hurt(enemy.getDamageAmount());
			}
		} else if (gameObjectToCollide.getType() == 2) {// map object
			final ItemActor mapObject = (ItemActor) gameObjectToCollide;
			mapObject.activate();
		} else if (gameObjectToCollide.getType() == 5) {// stone
			final StoneActor stone = (StoneActor) gameObjectToCollide;
			final int location = getLocationForObject(stone);
			correctPositionFromObject(gameObjectToCollide);
			// Position is corrected first. For DIR_UP, a stone moving down deals damage, and
			// upward motion and impulse are stopped.
			if (location == DIR_UP) {
				if (stone.mVelocity.y > 0) {
					hurt(GameEnv.difficultyConstants.getStoneDamageAmount());
				}
				if (mVelocity.y < 0) {
					mVelocity.y = 0;
					mImpulse.y = 0;
				}
			} else if (location == DIR_DOWN && mState != MCState.STATE_FLYING) {
				setLastTouchedFloorTime(Env.timeSystem.getGameTime());
			} else if (stone.mVelocity.y == 0.0f) {
				final boolean touchingGround = touchingGround();

				// Pushing needs an actor on the ground moving toward the stone, and a stone that
				// is not moving or falling.
				if (mFacingDirection.x != 0 && touchingGround && !stone.isMoving() && !stone.isFallingDown()) {
					if (mVelocity.x > 0 && location == DIR_RIGHT || mVelocity.x < 0 && location == DIR_LEFT) {
						// The stone moves at 45% of the actor's speed, for example 150 * 0.45 =
						// 67.5.
						stone.move(mVelocity.x * 0.45f);
						if (touchingGround) {
							setState(MCState.STATE_PUSHING);
							// Refreshed on each contact, so update ends pushing 0.08 s after
							// contact stops.
							mPushingResetTime = 0.08f;
						}
					}
				}
			}
		} else if (gameObjectToCollide.getType() == 6) {// door
			final ActorDoor door = (ActorDoor) gameObjectToCollide;
			// A door that is already open no longer blocks. With the matching key it opens and
			// spends the key; without it, it acts as a wall.
			if (!door.wasActivated()) {
				if (GameEnv.level.hasKey(door.getKeyForDoor())) {
					door.activate();
					GameEnv.level.useKey(door.getKeyForDoor());
				} else {
					correctPositionFromObject(door);
				}
			}
		} else if (gameObjectToCollide.getType() == 4) {// bomb explosion
			hurt(GameEnv.difficultyConstants.getExplosionDamageAmount());
		}

		super.onCollition(gameObjectToCollide, isOtherCollitionNotified);
	}

	private boolean isInvulnerable() {
		return mInvulnerabilityTime > 0 || mInvulnerabilityEnabled;
	}

	private void setInvulnerable() {
		mInvulnerabilityTime = INVULNERABILITY_TIME;
	}

	private void setInvulnerable(float time) {
		mInvulnerabilityTime = time;
	}

	public boolean isTouchingGround() {
		return mTouchingGround;
	}

	@Override
	public Rect2 getUpdatedCollitionRect() {
		final Rect2 collisionRect;
		// During crush impact the rect comes from a fixed sprite frame written into mBounds,
		// instead of from the base rect.
		if (mState == MCState.STATE_CRUSH_IMPACT) {
			// show less zone when crushing
			getSprite().getFrameRect(mBounds, 10, mRealPosition.x, mRealPosition.y, -1, 0);
			collisionRect = mBounds;
		} else {
			collisionRect = super.getUpdatedCollitionRect();
		}

		return collisionRect;
	}

	public boolean isDead() {
		return mState == MCState.STATE_DEAD;
	}

	public boolean isOnHurt() {
		return mState == MCState.STATE_DIE || mState == MCState.STATE_HURT;
	}

	public boolean isCrushing() {
		return mState == MCState.STATE_CRUSHING || mState == MCState.STATE_CRUSH_IMPACT;
	}

	@Override
	public void onTilemapCollision(int collisionDirectionFlag, float xv, float yv, float xh, float yh) {
		// calculate which cell is next to this object
		final LevelSystem levelSystem = Env.mLevelSystem;

		// While invulnerable, hazard tiles are ignored and mSlipperyImpulse keeps its last value.
		if (isInvulnerable()) {
			return;
		}

		boolean localVertical = false;

		int xc = -1;
		int yc = -1;

		// bit 1: vertical hit, bit 2: horizontal hit
		if ((collisionDirectionFlag & 1) != 0) {
			localVertical = true;
		}

		// A vertical hit wins over a horizontal one. With neither flag set the cell stays -1, and
		// only the ice reset below happens.
		if (localVertical) {
			xc = levelSystem.toTileCol(xv);
			yc = levelSystem.toTileRow(yv);
		} else if ((collisionDirectionFlag & 2) != 0){
			xc = levelSystem.toTileCol(xh);
			yc = levelSystem.toTileRow(yh);
		}
		mSlipperyImpulse = 0.0f;
		// Only a hit tile inside the map is looked at.
		if (xc >= 0 && xc < levelSystem.getWidthInTiles() && yc >= 0 && yc < levelSystem.getHeightInTiles()) {
			final int tileId = levelSystem.getTiledWorld().getTile(xc, yc);
			// Peak tiles hurt whichever side is hit; ice counts only on a vertical hit.
			if (MapInfo.isPeakTile(tileId)) {
				hurt(GameEnv.difficultyConstants.getPeakDamageAmount());
			} else if (localVertical && MapInfo.isSlipperyTile(tileId)) {
				mSlipperyImpulse = SLIPERS_ICE_IMPULSE;
			}
		}
	}

	/**
	 * Toggles permanent invulnerability, which, unlike the timed kind, does not blink.
	 */
	public void invulnerabilityCheat() {
		mInvulnerabilityEnabled = !mInvulnerabilityEnabled;
	}
}
