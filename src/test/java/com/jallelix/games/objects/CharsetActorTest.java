/*
 * Builds CharsetActors over a numbers sprite under Robolectric, with a glyph mapping for only '1'
 * and '2'. A space, which has no glyph, must add nothing to the measured width or to the drawn
 * indices. The actor helper sets the static application context, and tearDown clears it.
 */
package com.jallelix.games.objects;

import static org.junit.Assert.assertEquals;

import android.util.SparseIntArray;

import com.cyrovan.aeromonkey.R;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.standin.StandInGL10;
import com.jallelix.games.texture.TextureManager;

import java.io.InputStream;
import java.nio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CharsetActorTest {

	/** Counts the indices drawn: six a module. */
	private static class CountingGL extends StandInGL10 {
		int indices;

		@Override
		public void glDrawElements(int mode, int count, int type, Buffer buffer) {
			// Counts are added up, because an actor may issue several draw calls.
			indices += count;
		}
	}

	@After
	public void tearDown() {
		Env.mAplicationContext = null;
	}

	private static CharsetActor actor(String text) throws Exception {
		Env.mAplicationContext = RuntimeEnvironment.getApplication();
		GSprite sprite = new GSprite();
		// Env.openRawRes needs the application context that was set just above.
		try (InputStream in = Env.openRawRes(R.raw.numbers)) {
			sprite.load(in);
		}
		TextureManager textures = new TextureManager();
		textures.loadTexture(new StandInGL10(), R.drawable.numbers);
		sprite.setTexture(textures.getTexture(R.drawable.numbers));
		SparseIntArray mapping = new SparseIntArray();
		// Only '1' and '2' are mapped, so the space in "1 2" has no glyph.
		mapping.append('1', 1);
		mapping.append('2', 2);
		CharsetActor actor = new CharsetActor(mapping, sprite, 0, 0);
		actor.setText(text);
		return actor;
	}

	private static int indicesDrawn(CharsetActor actor) {
		CountingGL gl = new CountingGL();
		actor.mDrawableObject.update(actor);
		actor.mDrawableObject.draw(gl, 1, 1);
		return gl.indices;
	}

	@Test
	public void aCharacterWithNoGlyphIsNeitherMeasuredNorDrawn() throws Exception {
		CharsetActor spaced = actor("1 2");
		CharsetActor plain = actor("12");

		// Equal widths mean the unmapped space takes no room.
		assertEquals(plain.getUpdatedCollitionRect().width, spaced.getUpdatedCollitionRect().width, 0f);
		assertEquals(indicesDrawn(plain), indicesDrawn(spaced));
	}
}
