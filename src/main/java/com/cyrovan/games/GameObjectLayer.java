package com.cyrovan.games;

import com.cyrovan.ads.unity.UnityAdsWrapper;
import com.cyrovan.games.actors.ActorBiefring;
import com.cyrovan.games.actors.ActorBomb;
import com.cyrovan.games.actors.ActorEnemyExplosion;
import com.cyrovan.games.actors.ActorExplosion;
import com.cyrovan.games.actors.BananaMaskActor;
import com.cyrovan.games.actors.CloudActor;
import com.cyrovan.games.actors.EnemyActor;
import com.cyrovan.games.actors.IntroActor;
import com.cyrovan.games.actors.IntroDialogActor;
import com.cyrovan.games.actors.MCActor;
import com.cyrovan.games.actors.MapObjectActor;
import com.cyrovan.games.actors.StoneActor;
import com.cyrovan.games.actors.XActor;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.Utils;
import com.jallelix.games.objects.BaseObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameObjectGroup;
import com.jallelix.games.objects.TriggerGameObject;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The level's actors, its tutorial triggers and the queue of intro actors (intro mask, dialogs,
 * briefing). While an intro actor runs only it is updated and the world is just drawn; when it
 * dies the next queued one starts. The layer has no pool: pooled actors give themselves back.
 */
public class GameObjectLayer extends GameObjectGroup {

	private static final int INITIAL_SIZE = 256;

	/**
	 * VIDEO_NONE means no result is waiting. The ad callback sets one of the other two, and the
	 * next update consumes it and resets to VIDEO_NONE.
	 */
	private static final int VIDEO_NONE = 0;
	private static final int VIDEO_WATCHED = 1;
	private static final int VIDEO_NOT_WATCHED = 2;

	private MCActor mPlayer;
	private final ArrayList<TriggerGameObject> mTriggers = new ArrayList<>();
	private final LinkedList<IntroActor> mIntroQueue = new LinkedList<>();
	private IntroActor mCurrentIntro;
	private boolean mObjectiveStarted;
	/**
	 * The video result arrives on the ads thread and is applied on the game thread.
	 */
	private volatile int mVideoResult = VIDEO_NONE;

	public GameObjectLayer() {
		super(INITIAL_SIZE, null);
		// A new layer is a new level in play, whatever state the last level or story ended in.
		GameEnv.level.setLevelState(Level.LevelState.LEVEL_GAME_PLAY);
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {
		// This runs before any actor updates, so this frame's update already sees the restored
		// energy or the killed player.
		applyVideoResult();

		// While an intro runs, the world is frozen: only the intro is updated, and the world is
		// still drawn behind it.
		if (mCurrentIntro != null) {
			mCurrentIntro.update(deltaTime, this);
			if (mCurrentIntro.isVisible()) {
				Utils.scheduleGameObjectForDraw(mCurrentIntro);
			}
			// The next queued intro starts at once. With the queue empty, mCurrentIntro becomes
			// null and the world updates again from the next frame.
			if (!mCurrentIntro.isAlive()) {
				startNextIntro();
			}
			scheduleWorldForDraw();
		} else if (GameEnv.level.isPaused()) {
			// Paused: the world is drawn but not updated, and triggers are not checked.
			scheduleWorldForDraw();
		} else {
			super.update(deltaTime, parent);
			// Triggers are tested after the actors have moved. setPlayer must have been called by
			// now.
			checkTriggers();
		}
	}

	/**
	 * Draws the living, visible actors without updating them.
	 */
	private void scheduleWorldForDraw() {
		final int size = mGameObjects.size();
		for (int i = 0; i < size; i++) {
			final GameObject obj = mGameObjects.getObjectAt(i);
			// Camera-relative actors are drawn only when the camera sees them. Screen-fixed
			// actors, or any actor when there is no camera system, are always drawn.
			if (obj.isAlive() && obj.isVisible()
					&& (!obj.mCameraRelative || Env.mCameraSystem == null || Env.mCameraSystem.isObjectVisible(obj))) {
				Utils.scheduleGameObjectForDraw(obj);
			}
		}
	}

	/**
	 * A trigger fires once, the first time the player's rect meets it, and advances the tutorial.
	 */
	private void checkTriggers() {
		final Rect2 playerRect = mPlayer.getUpdatedCollitionRect();
		int i = 0;
		// i moves on only when nothing was removed, since remove shifts the next trigger into slot
		// i. Each trigger met in the same frame advances one tutorial step.
		while (i < mTriggers.size()) {
			if (playerRect.intersects(mTriggers.get(i).getUpdatedCollitionRect())) {
				mTriggers.remove(i);
				GameEnv.level.nextTutorialStep();
			} else {
				i++;
			}
		}
	}

	// ----- spawning -----

	public void setPlayer(MCActor player) {
		// The last player of the map replaces any earlier one.
		if (mPlayer != null) {
			destroyGameObject(mPlayer);
		}
		mPlayer = player;
		spawnGameObject(player);
	}

	public MCActor getPlayer() {
		return mPlayer;
	}

	public void spawnEnemy(EnemyActor enemy) {
		spawnGameObject(enemy);
	}

	public void spawnItem(MapObjectActor item) {
		spawnGameObject(item);
	}

	public void spawnStone(StoneActor stone) {
		spawnGameObject(stone);
	}

	public void spawnCloud(CloudActor cloud) {
		spawnGameObject(cloud);
	}

	public void spawnX(XActor x) {
		spawnGameObject(x);
	}

	public void spawnTrigger(TriggerGameObject trigger) {
		// Triggers are kept apart from the actors: they are never updated or drawn, only tested
		// against the player.
		mTriggers.add(trigger);
	}

	/**
	 * Drops a pooled bomb at the player's feet on the side he faces; nothing when the pool is
	 * empty.
	 */
	public void spawnBomb(Rect2 playerRect, boolean lookingRight) {
		final ActorBomb bomb = ActorBomb.acquire();
		if (bomb != null) {
			// init comes first so the collision rect has the bomb's size; then the position is
			// corrected. Example: a player at x 100, 32 wide, and a bomb 16 wide give x 132 facing
			// right and x 84 facing left. The bomb's bottom meets the player's.
			bomb.init(playerRect.x, playerRect.y);
			final Rect2 bombRect = bomb.getUpdatedCollitionRect();
			final float x = lookingRight ? playerRect.getX2() : playerRect.x - bombRect.width;
			bomb.setPos(x, playerRect.getY2() - bombRect.height);
			spawnGameObject(bomb);
		}
	}

	public void spawnExplosion(float x, float y) {
		final ActorExplosion explosion = ActorExplosion.acquire();
		if (explosion != null) {
			explosion.init(x, y);
			spawnGameObject(explosion);
		}
	}

	/**
	 * A pooled explosion centred on the enemy.
	 */
	public void spawnEnemyExplosion(EnemyActor enemy) {
		final ActorEnemyExplosion explosion = ActorEnemyExplosion.acquire();
		if (explosion != null) {
			final Rect2 enemyRect = enemy.getUpdatedCollitionRect();
			final float centerX = enemyRect.getCenteredX();
			final float centerY = enemyRect.getCenteredY();
			explosion.init(centerX, centerY);
			final Rect2 explosionRect = explosion.getUpdatedCollitionRect();
			// Example: an enemy centred at (200, 120) and a 64x64 explosion place the explosion at
			// (168, 88).
			explosion.setPos(centerX - explosionRect.width * 0.5f, centerY - explosionRect.height * 0.5f);
			spawnGameObject(explosion);
		}
	}

	// ----- intro queue -----

	/**
	 * The opening mask, its hole on the player's place on screen.
	 */
	public void startIntroMask() {
		// The camera jumps to its new target on its next update; done now, the focus is where the
		// first frame will show it.
		Env.mCameraSystem.update(0, this);
		final Rect2 playerRect = mPlayer.getUpdatedCollitionRect();
		// World to screen: the offset from the camera focus plus half the screen. Example: player
		// centre x 700, focus x 600, screen 800 wide gives a hole at x 500.
		final float x = playerRect.getCenteredX() - Env.mCameraSystem.getFocusPositionX() + Env.scrWidth * 0.5f;
		final float y = playerRect.getCenteredY() - Env.mCameraSystem.getFocusPositionY() + Env.scrHeight * 0.5f;
		queueIntro(new BananaMaskActor(x, y, true));
	}

	/**
	 * The level's objective (bananas required and in the level); shown once per level.
	 */
	public void startObjective() {
		if (!mObjectiveStarted) {
			mObjectiveStarted = true;
			final String[] replacements = { String.valueOf(GameEnv.level.getBananasRequired()),
					String.valueOf(GameEnv.level.getTotalOfBananasInLevel()) };
			queueIntro(new IntroDialogActor(0, 0, GameConstants.BANANAS_OBJECTIVE, replacements));
		}
	}

	public void startConversation(int phrasesKey) {
		queueIntro(new IntroDialogActor(0, 0, phrasesKey, null));
	}

	public void startBriefring() {
		queueIntro(new ActorBiefring(this, 0, 0));
	}

	/**
	 * True while an intro actor runs.
	 */
	public boolean isInStateIntroOutro() {
		return mCurrentIntro != null;
	}

	/**
	 * Intros run one at a time in queue order. One queued while none runs starts immediately.
	 */
	private void queueIntro(IntroActor intro) {
		mIntroQueue.addLast(intro);
		if (mCurrentIntro == null) {
			startNextIntro();
		}
	}

	private void startNextIntro() {
		// pollFirst gives null on an empty queue, which ends the intro state.
		mCurrentIntro = mIntroQueue.pollFirst();
		if (mCurrentIntro != null) {
			mCurrentIntro.startIntro();
		}
	}

	// ----- rewarded video -----

	/**
	 * Watched to the end the player gets his initial energy back; skipped, he dies.
	 */
	public void startWatchVideo() {
		GameEnv.adsManager.showRewardVideo(new UnityAdsWrapper.RewardsCallbacks() {
			@Override
			public void onVideoCompleted(String itemKey, boolean skipped) {
				// A second result arriving before the next update replaces the first.
				mVideoResult = skipped ? VIDEO_NOT_WATCHED : VIDEO_WATCHED;
			}
		});
	}

	private void applyVideoResult() {
		final int result = mVideoResult;
		if (result != VIDEO_NONE) {
			mVideoResult = VIDEO_NONE;
			if (result == VIDEO_WATCHED) {
				GameEnv.level.setEnergy(GameEnv.difficultyConstants.getEnergyInitialAmount());
			} else {
				mPlayer.killCharacter();
			}
		}
	}
}
