package com.cyrovan.games;

import com.cyrovan.games.actors.screens.ScreenComponentsHelper;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.standin.Device;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The game running on the stand-in device, shared by the tests of the running program, with the
 * steps a player takes to get somewhere. The app is closed after each test.
 */
public class DeviceFixture extends ExternalResource {

	private Device mDevice = new Device();

	public Device device() {
		return mDevice;
	}

	/** Starts the app from its launcher. */
	public Device start() {
		return mDevice.start();
	}

	/** Closes the app and starts it again from its launcher. */
	public Device restart() {
		mDevice.quit();
		// A new Device replaces the quit one, so the old instance is never reused after quit.
		mDevice = new Device();
		return mDevice.start();
	}

	@Override
	protected void after() {
		mDevice.quit();
	}

	/** Saved progress before the app starts: the world is open. */
	public void unlockWorld(final int world) {
		// The progress is written before start, so it has to be in place before the launch reads
		// it.
		Device.saveProgress(data -> data.unlockWorldLocked(world));
	}

	/** Saved progress before the app starts: the level (index) of the world is open. */
	public void unlockLevel(final int world, final int level) {
		// Opens the level after level - 1, which is level itself. For level 0 this passes -1.
		Device.saveProgress(data -> data.unlockNextLevelLocked(world, level - 1));
	}

	/** Main menu, Play, {@code pages} times the next world, then that world: its levels. */
	public void toLevels(int pages) {
		mDevice.tap("MainMenuButton", ScreenComponentsHelper.ID_MM_PLAY);
		for (int i = 0; i < pages; i++) {
			mDevice.tap("Arrow", 2);
			// Each page turn is given half a second before the next tap.
			mDevice.seconds(0.5f);
		}
		mDevice.tap("WorldSelector", -1);
		assertTrue(mDevice.untilState(StateController.State.SELECT_LEVEL, 1));
	}

	/** As {@link #toLevels}, then the level (index): the level is loaded and shown. */
	public void toLevel(int pages, int level) {
		toLevels(pages);
		mDevice.tap("LevelItemButton", level);
		assertTrue(mDevice.untilState(StateController.State.GAME, 5));
	}

	/** A conversation with its OK button is showing in the level. */
	public boolean conversationShown() {
		// Both must hold, because the intro/outro state is also used for the opening mask, which
		// has no OK button.
		return GameEnv.gameObjectLayer.isInStateIntroOutro() && mDevice.find("OkConfirmationButton") != null;
	}

	/** Plays until nothing stops the level (opening mask, conversations answered with OK). */
	public void untilPlaying() {
		assertTrue(mDevice.until(() -> {
			if (conversationShown()) {
				mDevice.tap("OkConfirmationButton", -1);
			}
			return !GameEnv.gameObjectLayer.isInStateIntroOutro();
		}, 10));
	}

	/** Holds the right arrow until the condition holds; conversations on the way get OK. */
	public boolean walkRightUntil(BooleanSupplier condition, float maxSeconds) {
		final Device.Item right = mDevice.find("mRightButton");
		assertNotNull(right);
		final Rect2 r = right.screenRect();
		// The press goes to the centre of the right button's screen rect.
		final float x = r.x + r.width / 2f;
		final float y = r.y + r.height / 2f;
		// Held in a one-element array so the lambda can change it. The finally block reads it to
		// know whether a release is owed.
		final boolean[] held = { false };
		try {
			return mDevice.until(() -> {
				// Checked before pressing, so a condition that already holds never presses the
				// arrow.
				if (condition.getAsBoolean()) {
					return true;
				}
				if (conversationShown()) {
					// The arrow is released before OK is tapped, so it is not held through the
					// conversation.
					if (held[0]) {
						mDevice.release(x, y);
						held[0] = false;
					}
					mDevice.tap("OkConfirmationButton", -1);
				} else if (!held[0]) {
					mDevice.press(x, y);
					held[0] = true;
				}
				return condition.getAsBoolean();
			}, maxSeconds);
		} finally {
			// Releases a press left over when the condition timed out or an assertion threw, so
			// the next step never starts with the arrow held.
			if (held[0]) {
				mDevice.release(x, y);
			}
		}
	}
}
