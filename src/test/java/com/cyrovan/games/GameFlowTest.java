/*
 * Plays the app end to end through a DeviceFixture rule. The rule launches LevelActivity and
 * returns a Device whose taps, back presses, pause and resume calls and frame or time steps drive
 * the game loop. Each test reads results from static globals, StateController.getState() and the
 * GameEnv fields, so a value left by one test can reach the next unless it is cleared. Every test
 * that calls the fixture's unlockLevel or unlockWorld does so before start. The toLevels, toLevel
 * and untilPlaying helpers then bring the game to a level list, a level, or running play before
 * the steps under test.
 */
package com.cyrovan.games;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyrovan.aeromonkey.R;
import com.cyrovan.games.StateController.State;
import com.cyrovan.games.actors.screens.ScreenComponentsHelper;
import com.cyrovan.games.screens.LevelActivity;
import com.jallelix.games.app.UserPreferences;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GActor;
import com.jallelix.games.objects.PageManagerObject;
import com.jallelix.games.sound.SoundSystem;
import com.jallelix.games.standin.Device;
import com.jallelix.games.storage.DynamicStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's jobs, played through the running program on the stand-in device: from the launcher
 * through the menus, the story, the pause menu, an interruption and a second start.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	/**
	 * JUnit builds a new test instance for each method, so every test gets its own fixture, and as
	 * a rule it runs around each test method.
	 */
	@Rule
	public final DeviceFixture game = new DeviceFixture();

	@Test
	public void theLauncherStartsTheGameAtItsMainMenu() {
		// start launches the activity and returns the Device that takes all input below.
		final Device device = game.start();

		assertTrue(device.activity() instanceof LevelActivity);
		assertEquals(State.MAIN_MENU, StateController.getState());
		assertTrue(device.find("MainMenuButton", ScreenComponentsHelper.ID_MM_PLAY).onScreen());
	}

	@Test
	public void exitDialogContinuesOrEndsTheGameSavingTheProgress() {
		final Device device = game.start();

		// At the main menu, back opens the exit dialog, and its negative button keeps the game
		// running.
		device.back();
		device.answer(DialogInterface.BUTTON_NEGATIVE);
		// The dialog is checked as gone only after two frames have been stepped.
		device.frames(2);
		assertNull(device.dialog());
		assertFalse(device.activity().isFinishing());
		assertEquals(State.MAIN_MENU, StateController.getState());
		// nothing saved yet: loading reports a failure
		assertTrue(new DynamicStorage(DataController.VERSION).loadDataFromStorage(DataController.STORAGE));

		// On the second back press, the positive answer finishes the activity.
		device.back();
		device.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(device.activity().isFinishing());
		// The game thread is joined first, so the stored data is read only after that thread has
		// ended; loading then returns false, the success result.
		device.joinGameThread();
		assertFalse(new DynamicStorage(DataController.VERSION).loadDataFromStorage(DataController.STORAGE));
	}

	@Test
	public void worldSelectionIgnoresALockedWorldAndOpensTheLevelsOfAnOpenOne() {
		final Device device = game.start();
		device.tap("MainMenuButton", ScreenComponentsHelper.ID_MM_PLAY);
		device.tap("Arrow", 2);
		device.seconds(0.5f);

		// No world is unlocked in this test, so tapping selector 1 opens nothing and the state is
		// still SELECT_WORLD half a second later.
		device.tap("WorldSelector", 1);
		device.seconds(0.5f);
		assertEquals(State.SELECT_WORLD, StateController.getState());

		// After Arrow 1, tapping selector 0 opens world 0: SELECT_LEVEL comes within the limit of
		// 1 and GameEnv.level names world 0.
		device.tap("Arrow", 1);
		device.seconds(0.5f);
		device.tap("WorldSelector", 0);
		assertTrue(device.untilState(State.SELECT_LEVEL, 1));
		assertEquals(0, GameEnv.level.getWorldNumber());
	}

	@Test
	public void levelSelectionIgnoresALockedLevelAndLoadsAnOpenOne() {
		// Opens level index 1 of world 0 before start, while index 2 stays locked.
		game.unlockLevel(0, 1);
		final Device device = game.start();
		game.toLevels(0);

		// level 3, in another column than level 2: a tap is not taken for the start of a drag
		device.tap("LevelItemButton", 2);
		device.seconds(0.5f);
		assertEquals(State.SELECT_LEVEL, StateController.getState());

		// Button ids are zero-based level indexes: id 1 passes LOADING within 1, then GAME within
		// 5, and loads level number 1.
		device.tap("LevelItemButton", 1);
		assertTrue(device.untilState(State.LOADING, 1));
		assertTrue(device.untilState(State.GAME, 5));
		assertEquals(0, GameEnv.level.getWorldNumber());
		assertEquals(1, GameEnv.level.getLevelNumber());
		assertNotNull(GameEnv.gameplay);
	}

	@Test
	public void theStoryBeforeTheFirstTutorialLevelCanBeSkipped() {
		final Device device = game.start();
		// toLevel(0, 0) stops at the story, which shouldShowStory confirms for the first tutorial
		// level.
		game.toLevel(0, 0);
		assertTrue(GameStoryController.shouldShowStory());

		// the first tap skips to the second animation, the second ends the story
		device.tap("SkipIntroButton", -1);
		device.tap("SkipIntroButton", -1);
		// Ending the story goes through LOADING into GAME for level 0 of world 0.
		assertTrue(device.untilState(State.LOADING, 1));
		assertTrue(device.untilState(State.GAME, 5));
		assertEquals(0, GameEnv.level.getWorldNumber());
		assertEquals(0, GameEnv.level.getLevelNumber());
		assertNotNull(GameEnv.gameplay);
	}

	@Test
	public void leavingTheStoryThroughThePauseMenuLandsOnTheTutorialLevels() {
		// as on a fresh start, no level of an earlier test has left its layer
		GameEnv.gameObjectLayer = null;
		final Device device = game.start();
		game.toLevel(0, 0);
		// A pause followed by a resume while the story is shown comes back to the pause menu,
		// State.IGM.
		device.pause();
		device.resume();
		assertEquals(State.IGM, StateController.getState());

		device.tap("IGMMenuButton", ScreenComponentsHelper.ID_IGM_EXIT);
		assertTrue(device.untilState(State.SELECT_LEVEL, 5));
		assertEquals(0, GameEnv.level.getWorldNumber());
		// World 0 has seven levels with ids 0 to 6, so finding button 6 shows the whole list of
		// that world was built.
		assertNotNull(device.find("LevelItemButton", 6));
	}

	@Test
	public void pauseMenuResumesRestartsHelpsAndExitsToTheLevels() {
		game.unlockLevel(0, 1);
		final Device device = game.start();
		// untilPlaying waits for running play before back is pressed.
		game.toLevel(0, 1);
		game.untilPlaying();

		device.back();
		assertEquals(State.IGM, StateController.getState());
		// The loop walks every id from RESUME to EXIT inclusive, so it relies on the pause menu
		// ids being consecutive; each button's rectangle must lie between x 0 and Env.scrWidth.
		for (int id = ScreenComponentsHelper.ID_IGM_RESUME; id <= ScreenComponentsHelper.ID_IGM_EXIT; id++) {
			final Rect2 r = device.find("IGMMenuButton", id).screenRect();
			assertTrue("pause menu button " + id + " off the screen", r.x >= 0 && r.x + r.width <= Env.scrWidth);
		}
		device.tap("IGMMenuButton", ScreenComponentsHelper.ID_IGM_RESUME);
		assertEquals(State.GAME, StateController.getState());

		// Back during play reopens the pause menu, and Help moves to IGM_HELP.
		device.back();
		device.tap("IGMMenuButton", ScreenComponentsHelper.ID_IGM_HELP);
		assertEquals(State.IGM_HELP, StateController.getState());
		// Inside the pause help, GotoMainMenuButton leads back to the pause menu, not to the main
		// menu.
		device.tap("GotoMainMenuButton", -1);
		assertEquals(State.IGM, StateController.getState());

		// Restart reloads the same level: LOADING, then GAME, with level number 1 again.
		device.tap("IGMMenuButton", ScreenComponentsHelper.ID_IGM_RESTART);
		assertTrue(device.untilState(State.LOADING, 1));
		assertTrue(device.untilState(State.GAME, 5));
		assertEquals(1, GameEnv.level.getLevelNumber());

		game.untilPlaying();
		device.back();
		device.tap("IGMMenuButton", ScreenComponentsHelper.ID_IGM_EXIT);
		assertTrue(device.untilState(State.SELECT_LEVEL, 5));
	}

	@Test
	public void musicAndEffectsSwitchesAreKeptInThePreferences() {
		final Device device = game.start();
		// The splash track plays at the main menu right after start.
		assertTrue(SoundSystem.isMusicPlaying(R.raw.music_splash));

		// Each sound button toggles one preference; these taps turn music and effects off, and the
		// splash track stops.
		device.tap("SoundButton", ScreenComponentsHelper.ID_SND_MUSIC);
		device.tap("SoundButton", ScreenComponentsHelper.ID_SND_FXS);
		assertFalse(UserPreferences.getInstance().isMusicOn());
		assertFalse(UserPreferences.getInstance().isSoundFxOn());
		assertFalse(SoundSystem.isMusicPlaying(R.raw.music_splash));

		// A second tap on the music button turns only music back on; the effects setting stays off
		// and is not checked again.
		device.tap("SoundButton", ScreenComponentsHelper.ID_SND_MUSIC);
		assertTrue(UserPreferences.getInstance().isMusicOn());
		assertTrue(SoundSystem.isMusicPlaying(R.raw.music_splash));
	}

	@Test
	public void optionsShowHelpPagesAndAboutWhoseLinkOpensTheBrowser() {
		final Device device = game.start();
		device.tap("MainMenuButton", ScreenComponentsHelper.ID_MM_OPTIONS);
		device.tap("OptionsMenuButton", ScreenComponentsHelper.ID_OPT_HELP);
		assertEquals(State.HELP, StateController.getState());

		// find without an id returns an item whose object is the help page manager itself.
		final PageManagerObject pages = (PageManagerObject) device.find("PageManagerObject").object;
		// The first help page has no page behind it; right followed by left returns to it.
		assertFalse(pages.hasbackPage());
		device.tap("mRightArrowButton", -1);
		assertTrue(pages.hasbackPage());
		device.tap("mLeftArrowButton", -1);
		assertFalse(pages.hasbackPage());
		// Left on the first page leaves help for OPTIONS.
		device.tap("mLeftArrowButton", -1);
		assertEquals(State.OPTIONS, StateController.getState());

		device.tap("OptionsMenuButton", ScreenComponentsHelper.ID_OPT_ABOUT);
		assertEquals(State.ABOUT, StateController.getState());
		// The about link starts a view intent whose data is the library's barbarianLink string,
		// read through the Robolectric shadow of the activity.
		device.tap("mLinkText", -1);
		final Intent browser = shadowOf(device.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(device.activity().getString(com.jallelix.games.R.string.barbarianLink),
				browser.getDataString());
	}

	@Test
	public void anInterruptionComesBackToThePauseMenu() {
		game.unlockLevel(0, 1);
		final Device device = game.start();
		game.toLevel(0, 1);
		game.untilPlaying();
		// The player's x is recorded once play runs, for comparison after the interruption.
		final float x = GameEnv.gameObjectLayer.getPlayer().mRealPosition.x;

		// Pausing the activity during play gives INTERRUPTED, and resuming opens the pause menu
		// rather than play.
		device.pause();
		assertEquals(State.INTERRUPTED, StateController.getState());
		device.resume();
		assertEquals(State.IGM, StateController.getState());

		device.tap("IGMMenuButton", ScreenComponentsHelper.ID_IGM_RESUME);
		assertEquals(State.GAME, StateController.getState());
		// After resume the player must stand within 0.5 of the recorded x.
		assertEquals(x, GameEnv.gameObjectLayer.getPlayer().mRealPosition.x, 0.5f);
	}

	@Test
	public void progressIsKeptWhenTheAppIsClosedAndStartedAgain() {
		// World 1 is unlocked before start so that its level list can be opened.
		game.unlockWorld(1);
		Device device = game.start();
		game.toLevels(1);
		device.tap("LevelItemButton", 0);
		// The test waits only for LOADING before restart closes and relaunches the app.
		assertTrue(device.untilState(State.LOADING, 1));

		device = game.restart();
		device.tap("MainMenuButton", ScreenComponentsHelper.ID_MM_PLAY);
		device.seconds(0.5f);
		// the world selection opens on the world played last
		assertEquals(1, device.find("WorldSelector").buttonId());
	}

	@Test
	@Config(qualifiers = "es")
	public void theSpanishTextAtlasIsChosenUnderASpanishLocale() {
		final Device device = game.start();
		device.tap("MainMenuButton", ScreenComponentsHelper.ID_MM_PLAY);

		// After Play only the Spanish text atlas is cached, and the top title object draws with
		// that same sprite instance.
		assertNotNull(GameEnv.gameWorld.getSpriteFromCache(R.raw.texts_es));
		assertNull(GameEnv.gameWorld.getSpriteFromCache(R.raw.texts_en));
		final GActor title = (GActor) device.find("mTopObject").object;
		assertSame(GameEnv.gameWorld.getSpriteFromCache(R.raw.texts_es), title.getSprite());
	}
}
