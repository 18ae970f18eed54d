/*
 * Checks MusicManager against Robolectric's MediaPlayer shadow. Playing an id again must release
 * the player that load made for it. After a pause, a switch of track and a resume, only the last
 * track may play.
 */
package com.jallelix.games.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.cyrovan.aeromonkey.R;
import com.jallelix.games.common.Env;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicManagerTest {

	private static final int A = R.raw.sound_music_gameplay_1;
	private static final int B = R.raw.sound_music_gameplay_2;

	private MusicManager music;

	@Before
	public void setUp() {
		Env.mAplicationContext = RuntimeEnvironment.getApplication();
		for (int id : new int[] { A, B }) {
			// The shadow needs a MediaInfo for every data source it opens, under the
			// android.resource address built from the package and the raw id. Each clip here is
			// 1000 ms long.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ Env.mAplicationContext.getPackageName() + "/" + id), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		music = new MusicManager();
		music.setSoundEnable(true);
	}

	@After
	public void tearDown() {
		Env.mAplicationContext = null;
	}

	private MediaPlayer player(int id) throws Exception {
		// Reads the private mPlayer field of the cache entry by reflection. The id must already be
		// cached, or cached is null and getClass throws.
		final Object cached = music.mSoundsCache.get(id);
		final Field field = cached.getClass().getDeclaredField("mPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(cached);
	}

	@Test
	public void playingAnIdAgainReleasesThePlayerItReplaces() throws Exception {
		music.load(A);
		final MediaPlayer loaded = player(A);
		music.play(A);
		// The shadow reports END once a player has been released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(loaded).getState());
	}

	@Test
	public void onlyOneTrackPlaysAfterASwitchAndAResume() {
		music.play(A);
		// A is started and paused, then B is started and paused. resumeAll must bring back only B,
		// not A as well.
		music.pauseAll();
		music.play(B);
		music.pauseAll();
		music.resumeAll();
		assertFalse(music.isMusicPlaying(A));
		assertTrue(music.isMusicPlaying(B));

		// Playing A again must also stop B.
		music.play(A);
		assertTrue(music.isMusicPlaying(A));
		assertFalse(music.isMusicPlaying(B));
	}
}
