/*
 * Runs a minimal GLActivity under Robolectric and checks that when the loading overlay is ended
 * while the activity is paused, the overlay is gone once the activity resumes. PortraitActivity
 * supplies a world with no textures and a one-slot object manager, and leaves every game hook
 * empty.
 */
package com.jallelix.games.opengl;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cyrovan.aeromonkey.R;
import com.jallelix.games.objects.GameObjectManager;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.tilemap.CameraSystem;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GLActivityLoadingTest {

	/** A portrait game (the base size's default) with an empty world. */
	public static class PortraitActivity extends GLActivity {
		@Override
		protected GameWorld createGameWorld(int scrWidth, int scrHeight) {
			// The camera sits at (0, 0) and the world loads nothing, so the activity can come up
			// without game data.
			return new GameWorld(scrWidth, scrHeight, new CameraSystem(0f, 0f)) {
				@Override
				protected GameObjectManager loadGameObjects(GL10 gl) {
					return new GameObjectManager(1, null);
				}

				@Override
				public void loadGameTexturesAndSprites(GL10 gl) {
				}

				@Override
				protected void onDestroy() {
				}
			};
		}

		@Override
		protected void onGamePaused() {
		}

		@Override
		protected void onGameResumed(boolean isFirstTime) {
		}

		@Override
		protected void goToHelp() {
		}
	}

	@Test
	public void aLoadThatEndsWhileTheGameIsAwayLeavesNoOverlayOnReturn() {
		// setup() takes the activity through create, start and resume, so it is showing before the
		// overlay is shown.
		final ActivityController<PortraitActivity> controller = Robolectric.buildActivity(PortraitActivity.class).setup();
		final PortraitActivity activity = controller.get();
		try {
			activity.showLoading();
			final View overlay = activity.findViewById(R.id.igm_loading_layout);
			assertEquals(View.VISIBLE, overlay.getVisibility());
			// The load ends between the pause and the resume, which is the case under test.
			controller.pause();
			activity.loadingEnds();
			controller.resume();
			assertEquals(View.GONE, overlay.getVisibility());
		} finally {
			// The finally block destroys the activity even when an assertion fails.
			controller.pause().stop().destroy();
		}
	}
}
