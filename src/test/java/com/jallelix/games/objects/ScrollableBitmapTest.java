package com.jallelix.games.objects;

import static org.junit.Assert.assertEquals;

import com.cyrovan.aeromonkey.R;
import com.jallelix.games.common.Env;
import com.jallelix.games.standin.StandInGL10;
import com.jallelix.games.texture.TextureManager;
import com.jallelix.games.tilemap.BinaryDataMap;
import com.jallelix.games.tilemap.CameraSystem;
import com.jallelix.games.tilemap.LevelSystem;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollableBitmapTest {

	/** Keeps the x of the first corner drawn. */
	private static class CornerGL extends StandInGL10 {
		float x;

		@Override
		public void glVertexPointer(int size, int type, int stride, Buffer pointer) {
			x = ((FloatBuffer) pointer).get(0);
		}
	}

	@After
	public void tearDown() {
		// Env's fields are static and would carry into later tests, so each one set here is
		// cleared.
		Env.mAplicationContext = null;
		Env.mLevelSystem = null;
		Env.mCameraSystem = null;
		Env.scrWidth = 0;
		Env.scrHeight = 0;
	}

	@Test
	public void aBackgroundForALevelOfThreeScreensStaysPutWhileTheCameraDoes() {
		Env.mAplicationContext = RuntimeEnvironment.getApplication();
		// The level below is 25 x 64 = 1600 by 15 x 64 = 960. That is 1600 / 533 ≈ 3 screens wide
		// and 960 / 320 = 3 screens tall.
		Env.scrWidth = 533;
		Env.scrHeight = 320;
		// 25 x 15 tiles of 64: about three screens each way
		BinaryDataMap map = new BinaryDataMap();
		map.width = 25;
		map.height = 15;
		map.tilewidth = 64;
		map.tileheight = 64;
		Env.mLevelSystem = new LevelSystem();
		Env.mLevelSystem.setLevelFromMapData(map);
		Env.mCameraSystem = new CameraSystem(20f, 20f);
		// The camera is updated once here and never again, so it holds still while the background
		// updates.
		Env.mCameraSystem.update(1 / 60f, null);
		TextureManager textures = new TextureManager();
		textures.loadTexture(new StandInGL10(), R.drawable.numbers);
		ScrollableBitmap background = ScrollableBitmap.buildScrollableBitmap(textures.getTexture(R.drawable.numbers), 3);

		// twenty seconds with the camera at the start of the level
		for (int i = 0; i < 1200; i++) {
			// 1200 steps of 1/60 s make twenty seconds, so a background that drifts with time
			// alone would end away from 0.
			background.update(1 / 60f, null);
		}
		CornerGL gl = new CornerGL();
		// The drawable copies its place from the background, then draw sends the vertices to
		// CornerGL.
		background.mDrawableObject.update(background);
		background.mDrawableObject.draw(gl, 1, 1);

		assertEquals(0f, gl.x, 0.001f);
	}
}
