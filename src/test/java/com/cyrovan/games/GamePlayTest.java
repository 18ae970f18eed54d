/*
 * Starts the app through DeviceFixture and reaches a level with the fixture's unlock and
 * navigation helpers. It then moves the player with walkRightUntil or Device taps, and waits with
 * until and untilState for a condition on the static GameEnv and StateController state. Level
 * contents are read back through device.objects(), whose items carry a label and the live game
 * object. Saved progress is read through a new DataController.
 */
package com.cyrovan.games;

import com.cyrovan.games.StateController.State;
import com.cyrovan.games.actors.EnemyActor;
import com.cyrovan.games.actors.ItemActor;
import com.cyrovan.games.actors.screens.ScreenComponentsHelper;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GActor;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.standin.Device;
import com.jallelix.games.tilemap.LevelSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The running game on the stand-in device: the main menu's buttons, a level loaded from its map,
 * winning, losing, enemies and peaks, a stone pushed, and a tutorial step.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

	/**
	 * A new fixture is made for each test method and applied around it.
	 */
	@Rule
	public final DeviceFixture game = new DeviceFixture();

	@Test
	public void mainMenuButtonsReachTheirStatesAndTheExitDialog() {
		final Device device = game.start();

		// Play opens SELECT_WORLD and Options opens OPTIONS, each left with back before the next
		// button; Exit shows the exit dialog.
		device.tap("MainMenuButton", ScreenComponentsHelper.ID_MM_PLAY);
		assertEquals(State.SELECT_WORLD, StateController.getState());
		device.back();
		device.tap("MainMenuButton", ScreenComponentsHelper.ID_MM_OPTIONS);
		assertEquals(State.OPTIONS, StateController.getState());
		device.back();
		device.tap("MainMenuButton", ScreenComponentsHelper.ID_MM_EXIT);
		assertNotNull(device.dialog());
	}

	@Test
	public void aWorld1LevelLoadsItsPlayerBananasAndBoxFromItsMap() {
		game.unlockWorld(1);
		final Device device = game.start();
		game.toLevel(1, 0);

		// Items on the map are counted by item type: five bananas and one banana box, matching the
		// level's total of 5, of which 3 are required.
		int bananas = 0;
		int boxes = 0;
		for (Device.Item item : device.objects()) {
			if (item.object instanceof ItemActor) {
				final int type = ((ItemActor) item.object).getItemType();
				bananas += type == ItemActor.ITEM_TYPE_BANANA ? 1 : 0;
				boxes += type == ItemActor.ITEM_TYPE_BANANA_BOX ? 1 : 0;
			}
		}
		assertNotNull(GameEnv.gameObjectLayer.getPlayer());
		assertEquals(5, bananas);
		assertEquals(1, boxes);
		assertEquals(5, GameEnv.level.getTotalOfBananasInLevel());
		assertEquals(3, GameEnv.level.getBananasRequired());
	}

	@Test
	public void winningShowsTheBriefingSavesTheProgressAndNextPlaysTheNextLevel() {
		game.unlockWorld(1);
		final Device device = game.start();
		game.toLevel(1, 0);
		game.untilPlaying();

		// Walking right with a limit of 15 ends the level in LEVEL_BRIEFING, and the briefing then
		// fills all three stars within 8.
		assertTrue(game.walkRightUntil(
				() -> GameEnv.level.getLevelState() == Level.LevelState.LEVEL_BRIEFING, 15));
		assertTrue(device.until(() -> starsShown(device) == 3, 8));

		// A new DataController loads what the win stored: 3 stars and 5 bananas for world 1 level
		// 0, and level 1 unlocked.
		final DataController saved = new DataController();
		saved.loadDataFromStorage();
		assertEquals(3, saved.getStarsForLevel(1, 0));
		assertEquals(5, saved.getBananasForLevel(1, 0));
		assertFalse(saved.isLevelLocked(1, 1));

		// Next loads level 1 of the same world and starts it in LEVEL_GAME_PLAY.
		device.tap("mNextButton", -1);
		assertTrue(device.untilState(State.LOADING, 1));
		assertTrue(device.untilState(State.GAME, 5));
		assertEquals(1, GameEnv.level.getWorldNumber());
		assertEquals(1, GameEnv.level.getLevelNumber());
		assertEquals(Level.LevelState.LEVEL_GAME_PLAY, GameEnv.level.getLevelState());
	}

	@Test
	public void losingPlaysTheLevelAgain() {
		game.unlockLevel(0, 2);
		final Device device = game.start();
		// no network: no rewarded video gives the energy back
		device.network(false);
		game.toLevel(0, 2);
		game.untilPlaying();

		// take the bomb box, face left and stand in each bomb's explosion
		assertTrue(game.walkRightUntil(() -> GameEnv.level.getBombsCount() == 3, 10));
		// One second is stepped and play is awaited again after the box is taken; the left button
		// then turns the player.
		device.seconds(1);
		game.untilPlaying();
		device.tap("mLeftButton", -1);
		// Energy goes 3, 2, 1, 0: each round taps crush until a bomb is used, then waits for
		// energy to fall to that round's value.
		for (int energy = 2; energy >= 0; energy--) {
			final int bombs = GameEnv.level.getBombsCount();
			assertTrue(device.until(() -> {
				device.tap("mCrushButton", -1);
				return GameEnv.level.getBombsCount() < bombs;
			}, 3));
			// Copied to a final local because the lambda cannot capture the loop variable, which
			// changes.
			final int left = energy;
			assertTrue(device.until(() -> GameEnv.level.getEnergy() <= left, 5));
		}

		// At zero energy the level reloads as the same world 0 level 2, with energy back to 3 and
		// the player alive.
		assertTrue(device.untilState(State.LOADING, 5));
		assertTrue(device.untilState(State.GAME, 5));
		assertEquals(0, GameEnv.level.getWorldNumber());
		assertEquals(2, GameEnv.level.getLevelNumber());
		assertEquals(3, GameEnv.level.getEnergy());
		assertFalse(GameEnv.gameObjectLayer.getPlayer().isDead());
	}

	@Test
	public void aWorld2LevelSpawnsTheEnemiesOfItsMapAndRunningIntoOneCostsEnergy() {
		game.unlockWorld(2);
		final Device device = game.start();
		game.toLevel(2, 0);
		game.untilPlaying();

		final List<Integer> kinds = new ArrayList<Integer>();
		for (Device.Item item : device.objects()) {
			if (item.object instanceof EnemyActor) {
				kinds.add(((EnemyActor) item.object).getEnemyType());
			}
		}
		// Sorting makes the check independent of object order; the expected list holds one bird,
		// one bee and one crab in the order of their type constants.
		Collections.sort(kinds);
		assertEquals(Arrays.asList(EnemyActor.ENEMY_TYPE_BIRD, EnemyActor.ENEMY_TYPE_BEE, EnemyActor.ENEMY_TYPE_CRAB), kinds);

		// the crab walks the ground between the player and the bananas
		final int full = GameEnv.level.getEnergy();
		assertTrue(game.walkRightUntil(() -> GameEnv.level.getEnergy() < full, 6));
		// The drop equals exactly one crab hit, getCrabDamageAmount from the difficulty constants.
		assertEquals(full - GameEnv.difficultyConstants.getCrabDamageAmount(), GameEnv.level.getEnergy());
	}

	@Test
	public void walkingIntoThePitOfPeaksOfAWorld4LevelCostsEnergy() {
		game.unlockWorld(4);
		game.start();
		game.toLevel(4, 0);
		game.untilPlaying();

		final int full = GameEnv.level.getEnergy();
		assertTrue(game.walkRightUntil(() -> GameEnv.level.getEnergy() < full, 6));
		// The tile under the centre of the bottom edge of the player's collision rectangle must be
		// a peak tile.
		final Rect2 player = GameEnv.gameObjectLayer.getPlayer().getUpdatedCollitionRect();
		final LevelSystem map = Env.mLevelSystem;
		assertTrue(MapInfo.isPeakTile(map.getTiledWorld().getTile(map.toTileCol(player.getCenteredX()),
				map.toTileRow(player.getY2()))));
	}

	@Test
	public void aTutorialTriggerAdvancesTheStepAndItsConversationEndsWithOk() {
		game.unlockLevel(0, 2);
		final Device device = game.start();
		game.toLevel(0, 2);
		game.untilPlaying();
		// Before walking no tutorial step is active; the trigger puts play into the intro/outro
		// state, starts a step and shows the conversation.
		assertFalse(GameEnv.level.isInTutorialStep());

		assertTrue(game.walkRightUntil(() -> GameEnv.gameObjectLayer.isInStateIntroOutro(), 5));
		assertTrue(GameEnv.level.isInTutorialStep());
		assertTrue(game.conversationShown());

		// Ok ends the conversation and leaves the intro/outro state.
		device.tap("OkConfirmationButton", -1);
		assertFalse(GameEnv.gameObjectLayer.isInStateIntroOutro());
	}

	@Test
	public void walkingIntoTheStoneOfTutorialLevel2PushesIt() {
		game.unlockLevel(0, 1);
		final Device device = game.start();
		game.toLevel(0, 1);
		game.untilPlaying();

		final GameObject stone = (GameObject) device.find("StoneActor").object;
		// The stone's x is recorded and must grow while the player walks right.
		final float startX = stone.mRealPosition.x;
		assertTrue(game.walkRightUntil(() -> stone.mRealPosition.x > startX, 8));
	}

	/** Stars of the briefing that are filled in. */
	private static int starsShown(Device device) {
		// A briefing star counts as filled when its animation index is 0.
		int shown = 0;
		for (Device.Item item : device.objects()) {
			if ("mStars".equals(item.label) && ((GActor) item.object).getAnim() == 0) {
				shown++;
			}
		}
		return shown;
	}
}
