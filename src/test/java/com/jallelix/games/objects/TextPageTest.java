/*
 * Loads the gameplay font from the app's raw resources under Robolectric and checks that TextPage
 * splits wrapped text into pages by height.
 */
package com.jallelix.games.objects;

import static org.junit.Assert.assertEquals;

import com.cyrovan.aeromonkey.R;
import com.jallelix.games.common.Env;
import com.jallelix.games.core.GSprite;

import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextPageTest {

	@After
	public void tearDown() {
		Env.mAplicationContext = null;
	}

	@Test
	public void aPageHoldsTheLinesThatFitItsHeight() throws Exception {
		Env.mAplicationContext = RuntimeEnvironment.getApplication();
		GSprite font = new GSprite();
		try (InputStream in = Env.openRawRes(R.raw.font_gameplay)) {
			font.load(in);
		}
		TextPage page = new TextPage(font);
		page.setText("AAAA");
		// One four-letter word sets the measure. At 1.5 words per line each line holds one word,
		// so the six words make six lines, and at two lines a page that is 3 pages.
		float wordWidth = page.getUpdatedCollitionRect().width;

		// six lines of one word each, on pages two lines high
		page.setText("AAAA BBBB CCCC DDDD EEEE FFFF", wordWidth * 1.5f, page.getFontHeightScaled() * 2);

		assertEquals(3, page.getPagesCount());
	}
}
