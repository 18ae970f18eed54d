package com.jallelix.games.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jallelix.games.app.ThreadFactory;
import com.jallelix.games.common.Env;
import com.jallelix.games.objects.DrawableObject;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.GameObjectManager;
import com.jallelix.games.objects.GameWorld;
import com.jallelix.games.objects.TimeSystem;
import com.jallelix.games.standin.StandInGL10;
import com.jallelix.games.tilemap.CameraSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GameRendererTest {

	/** Writes down, at draw time, its name and the position the renderer gave it. */
	private static class RecordingDrawable extends DrawableObject {
		private final String mName;
		private final List<String> mLog;

		RecordingDrawable(String name, List<String> log) {
			mName = name;
			mLog = log;
		}

		@Override
		public void update(GameObject owner) {
			// Copies the owner's position, draw priority and camera flag, so the renderer can sort
			// and shift this drawable as it would a real one.
			mX = owner.mRealPosition.x;
			mY = owner.mRealPosition.y;
			mPriority = owner.getDrawPriority();
			mCameraRelative = owner.mCameraRelative;
		}

		@Override
		public void draw(GL10 gl, float scaleX, float scaleY) {
			// Logs mX and mY as they stand at draw time, after the renderer has changed them.
			mLog.add(mName + " " + mX + " " + mY);
		}
	}

	private static class TestWorld extends GameWorld {
		private final GameObjectManager mObjects = new GameObjectManager(4, null);

		TestWorld(CameraSystem camera) {
			super(480, 320, camera);
		}

		void add(String name, float x, float y, int priority, boolean cameraRelative, List<String> log) {
			// Each object gets its own RecordingDrawable, all writing into the one shared log.
			final GameObject object = new GameObject(x, y);
			object.setDrawPriority(priority);
			object.setCameraRelative(cameraRelative);
			object.mDrawableObject = new RecordingDrawable(name, log);
			mObjects.addObject(object);
		}

		@Override
		protected GameObjectManager loadGameObjects(GL10 gl) {
			return mObjects;
		}

		@Override
		public void loadGameTexturesAndSprites(GL10 gl) {
		}

		@Override
		protected void onDestroy() {
		}
	}

	@Test
	public void framesAreDrawnInPriorityOrderShiftedByTheCameraWithGlY() throws InterruptedException {
		Env.scrWidth = 480;
		Env.scrHeight = 320;
		Env.mLevelSystem = null;
		Env.timeSystem = new TimeSystem();
		Env.mRenderSystem = new RenderSystem(8);
		Env.mSupportsVBOs = true;

		// The camera centres on (1000, 500); half the screen is (240, 160).
		final CameraSystem camera = new CameraSystem(0f, 0f);
		camera.setTarget(new GameObject(1000f, 500f));
		final List<String> log = new ArrayList<String>();
		final TestWorld world = new TestWorld(camera);
		// With the camera at (1000, 500) and half the screen (240, 160), front goes to x 1100 −
		// 1000 + 240 = 340 and y 560 − 500 + 160 = 220. Flipped, that y is 320 − 220 = 100.
		world.add("front", 1100f, 560f, 5, true, log);
		// Not camera-relative, so only the flip applies: y 320 − 20 = 300. With priority 0 it is
		// drawn first, though it was added second.
		world.add("back", 10f, 20f, 0, false, log);
		// Lands on the screen centre, (240, 160), which the flip leaves unchanged.
		world.add("middle", 1000f, 500f, 2, true, log);

		final GameRenderer renderer = new GameRenderer(null, world, 480, 320);
		final GameThread game = new GameThread(renderer);
		game.setGameWorld(world);
		final Thread thread = ThreadFactory.newThread(game, "GameThread");
		thread.start();

		final StandInGL10 gl = new StandInGL10();
		renderer.onSurfaceCreated(gl, null);
		game.resumeGame();
		// Frames come from the game thread: draw as the GL thread does until the first one shows.
		for (int i = 0; i < 20 && log.isEmpty(); i++) {
			// The loop stops after 20 attempts, so a game thread that never hands over a frame
			// fails the assertion instead of hanging the test.
			renderer.onDrawFrame(gl);
		}
		// Clears whatever the waiting frames logged, so the assertion sees exactly one frame.
		log.clear();
		renderer.onDrawFrame(gl);

		game.stopGame();
		// The join waits at most 5 s, so the test ends even if the game thread lingers.
		thread.join(5000);

		assertFalse(Env.mSupportsVBOs);
		assertEquals(Arrays.asList("back 10.0 300.0", "middle 240.0 160.0", "front 340.0 100.0"), log);
	}
}
