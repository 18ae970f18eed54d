/*
 * Drives CameraSystem with a 64 x 64 target in a 2560 x 640 level on an 800 x 480 screen. It
 * checks that the focus snaps to a new target's centre and then follows only past a distance of
 * 20, and that it is clamped so the view stays inside the level. A shake must stay within its
 * magnitude and end by the game time of Env.timeSystem, even with two camera updates a frame.
 */
package com.jallelix.games.tilemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.objects.TimeSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CameraSystemTest {

	private static final float EPS = 0.001f;

	private GameObject mTarget;
	private CameraSystem mCamera;

	@Before
	public void setUp() {
		Env.scrWidth = 800;
		Env.scrHeight = 480;
		Env.timeSystem = new TimeSystem();
		// 40 x 10 tiles of 64: a level of 2560 x 640
		BinaryDataMap map = new BinaryDataMap();
		map.width = 40;
		map.height = 10;
		map.tilewidth = 64;
		map.tileheight = 64;
		Env.mLevelSystem = new LevelSystem();
		Env.mLevelSystem.setLevelFromMapData(map);

		mTarget = new GameObject(1000, 300);
		// The expected focus is the centre of this rectangle, 32 units past the position: (1000,
		// 300) gives (1032, 332).
		mTarget.setCollitionRect(64, 64);
		mCamera = new CameraSystem(20f, 20f);
	}

	@After
	public void tearDown() {
		Env.mLevelSystem = null;
		Env.timeSystem = null;
		Env.scrWidth = 0;
		Env.scrHeight = 0;
	}

	private void moveTargetTo(float x, float y) {
		mTarget.setPos(x, y);
		mTarget.setCollitionRect(64, 64);
		mCamera.update(1 / 60f, null);
	}

	@Test
	public void snapsToANewTargetThenFollowsOnlyPastTheFollowDistance() {
		mCamera.setTarget(mTarget);
		mCamera.update(1 / 60f, null);
		assertEquals(1032f, mCamera.getFocusPositionX(), EPS);
		assertEquals(332f, mCamera.getFocusPositionY(), EPS);

		// The centre moves to 1042, only 10 from the focus and within 20, so the focus stays.
		moveTargetTo(1010, 300);
		assertEquals(1032f, mCamera.getFocusPositionX(), EPS);

		// The centre at 1092 is 60 ahead, so the focus moves to stay 20 behind it, at 1072.
		moveTargetTo(1060, 300);
		assertEquals(1092f - 20f, mCamera.getFocusPositionX(), EPS);
	}

	@Test
	public void theViewStaysInsideTheLevel() {
		mCamera.setTarget(mTarget);
		// The focus is clamped to at least half the screen, 400 by 240, so the view does not leave
		// the level's top-left corner.
		moveTargetTo(-500, -500);
		assertEquals(400f, mCamera.getFocusPositionX(), EPS);
		assertEquals(240f, mCamera.getFocusPositionY(), EPS);

		// The upper clamp is 2560 − 400 = 2160 and 640 − 240 = 400. Inverted, y is 640 − 400 =
		// 240. The view's corner is at (2160 − 400, 400 − 240) = (1760, 160).
		moveTargetTo(5000, 5000);
		assertEquals(2560f - 400f, mCamera.getFocusPositionX(), EPS);
		assertEquals(640f - 240f, mCamera.getFocusPositionY(), EPS);
		assertEquals(240f, mCamera.getFocusPositionYInverted(), EPS);
		Rect2 view = mCamera.getBounds();
		assertEquals(1760f, view.x, EPS);
		assertEquals(160f, view.y, EPS);
	}

	@Test
	public void aShakeStaysWithinItsMagnitudeAndEndsOnGameTime() {
		mCamera.setTarget(mTarget);
		mCamera.update(1 / 60f, null);
		// The loop's bound of 8 and the later timing treat this as half a second with offsets of
		// at most 8.
		mCamera.shake(0.5f, 8f);

		// The game calls update twice a frame; the shake must still last its game time.
		for (int frame = 0; frame < 20; frame++) {
			// Game time advances once a frame while the camera updates twice, so the shake's
			// length must follow Env.timeSystem rather than the number of update calls.
			Env.timeSystem.update(1 / 60f, null);
			mCamera.update(1 / 60f, null);
			mCamera.update(1 / 60f, null);
			assertTrue(Math.abs(mCamera.getFocusPositionX() - 1032f) <= 8f);
		}
		// A third of a second in, it still shakes.
		assertTrue(mCamera.getFocusPositionX() != 1032f || mCamera.getFocusPositionY() != 332f);
		// Twenty frames make 1/3 s, and 0.2 s more gives about 0.53 s, past the half second, so
		// the focus is back on the target's centre.
		Env.timeSystem.update(0.2f, null);
		mCamera.update(1 / 60f, null);
		assertEquals(1032f, mCamera.getFocusPositionX(), EPS);
		assertEquals(332f, mCamera.getFocusPositionY(), EPS);
	}
}
