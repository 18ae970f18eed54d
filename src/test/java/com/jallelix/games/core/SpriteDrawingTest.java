package com.jallelix.games.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrovan.aeromonkey.R;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Utils;
import com.jallelix.games.objects.GameObject;
import com.jallelix.games.standin.StandInGL10;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpriteDrawingTest {

	/** Keeps the last colour set and how many vertices a draw asks for against how many it was given. */
	private static class RecordingGL extends StandInGL10 {
		/**
		 * Starts as opaque white, so a draw that never sets a colour reads as opaque.
		 */
		float[] color = { 1, 1, 1, 1 };
		int given;
		int drawn;

		@Override
		public void glColor4f(float r, float g, float b, float a) {
			color = new float[] { r, g, b, a };
		}

		@Override
		public void glVertexPointer(int size, int type, int stride, Buffer pointer) {
			// Counts four values per vertex, so the buffer's limit divided by four is the number
			// of vertices handed to GL.
			given = pointer.limit() / 4;
		}

		@Override
		public void glDrawArrays(int mode, int first, int count) {
			drawn = count;
		}
	}

	private static GSprite load(int id) throws Exception {
		final GSprite sprite = new GSprite();
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
			sprite.load(in);
		}
		return sprite;
	}

	@Test
	public void anActorWithoutSpriteHasNoFrameAndSetFrameStopsTheAnimationOnThatFrame() throws Exception {
		assertTrue(new GActor().getUpdatedCollitionRect().isEmpty());

		final GActor actor = new GActor(load(R.raw.mc));
		actor.setAnim(0);
		// Setting the frame the actor is already on is enough to stop the running animation.
		actor.setFrame(actor.getFrame());
		assertEquals(GActor.ANIM_NONE, actor.getAnim());
	}

	@Test
	public void aTranslucentActorWithNothingToDrawLeavesTheColourOpaque() throws Exception {
		final GActor actor = new GActor(load(R.raw.mc));
		actor.setOpacity(0.5f);
		// The drawable takes the actor's state in update, which must come before draw.
		actor.mDrawableObject.update(actor);
		final RecordingGL gl = new RecordingGL();
		actor.mDrawableObject.draw(gl, 1, 1);
		assertEquals("[1.0, 1.0, 1.0, 1.0]", java.util.Arrays.toString(gl.color));
	}

	@Test
	public void belowLeftPlacesUnderTheRect() {
		final GameObject object = new GameObject(0, 0);
		object.setCollitionRect(10, 10);
		// Below-left puts the object's top at the rect's bottom plus the gap, 100 + 50 + 5 = 155,
		// and its left edge on the rect's left, 100.
		Utils.posObjectArroundRect(object, new Rect2(100, 100, 50, 50), GSprite.POS_BELOW_LEFT, 5);
		assertEquals(155f, object.mRealPosition.y, 0f);
		assertEquals(100f, object.mRealPosition.x, 0f);
	}

	@Test
	public void aTextOfMoreThanAHundredLinesSplitsInPages() throws Exception {
		final StringBuilder text = new StringBuilder("A");
		// The text ends with 151 one-character lines.
		for (int i = 0; i < 150; i++) {
			text.append("\nA");
		}
		assertEquals(16, load(R.raw.font_gameplay).splitStringInPages(text.toString(), 1000, 10).length);
	}

	@Test
	public void aBatchWithoutIndicesGivesEveryVertexItDraws() throws Exception {
		// Texture's int constructor is not accessible, so reflection builds a texture without
		// loading any image.
		final Constructor<Texture> constructor = Texture.class.getDeclaredConstructor(int.class);
		constructor.setAccessible(true);
		final TextureRegion region = new TextureRegion(constructor.newInstance(0), 0, 0, 1, 1);
		final RecordingGL gl = new RecordingGL();

		final SpriteBatcher batcher = new SpriteBatcher(3, false);
		batcher.beginBatch(gl, region.texture);
		for (int i = 0; i < 3; i++) {
			// Each sprite is rotated by 90, and the middle one is also flipped, so the rotated
			// path runs with and without a flip.
			batcher.drawSprite(i, 0, 8, 8, 90, i == 1, false, region);
		}
		batcher.endBatch(gl);
		// Without indices each sprite takes six vertices, so the three sprites take 18, and GL
		// must be given all of them.
		assertEquals(18, gl.drawn);
		assertEquals(18, gl.given);

		batcher.beginBatch(gl, region.texture);
		batcher.drawSprite(0, 0, 8, 8, region);
		batcher.endBatch(gl);
		// A new batch starts its count again, so one sprite from the plain overload gives six.
		assertEquals(6, gl.drawn);
		assertEquals(6, gl.given);
	}
}
