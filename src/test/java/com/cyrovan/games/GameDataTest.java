/*
 * Each test reads a resource's raw bytes and runs them through the engine reader. It then asserts
 * that the reader consumed exactly the bytes there are, and that the content meets the minimums in
 * the SPRITES and MAPS tables. MapRecorder adds up the ints BinaryMapParser reports, so a map's
 * byte length can be compared with four bytes per int, and it keeps the objects and collision
 * tiles for the other checks. The font test measures every string resource in three languages. The
 * collision test reads the tile table itself and checks each entry against a one-tile TiledWorld.
 */
package com.cyrovan.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.cyrovan.aeromonkey.R;
import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.collitions.TilemapCollisionSystem;
import com.jallelix.games.common.ByteUtils;
import com.jallelix.games.core.GSprite;
import com.jallelix.games.tilemap.BinaryDataMap;
import com.jallelix.games.tilemap.BinaryDataObject;
import com.jallelix.games.tilemap.BinaryDataObjectLayer;
import com.jallelix.games.tilemap.BinaryDataTiledLayer;
import com.jallelix.games.tilemap.BinaryMapParser;
import com.jallelix.games.tilemap.TiledWorld;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game data in res/raw read with the engine's own readers: every sprite, level map and the
 * collision tiles load to their end and hold what the code uses (in the formats of GSprite.load,
 * BinaryMapParser and TilemapCollisionSystem.loadCollisionTiles).
 */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	// sprite, frames and animations the code uses at least, a frame that must carry a frame rect
	private static final int[][] SPRITES = {
			{ R.raw.menu_resources, 48, 0, 15 }, { R.raw.main_resources, 16, 0, -1 },
			{ R.raw.ui_resources, 0, 17, -1 }, { R.raw.help_items, 10, 0, -1 }, { R.raw.loading, 1, 0, -1 },
			{ R.raw.world_selector, 15, 0, 0 }, { R.raw.numbers, 10, 0, -1 }, { R.raw.score, 10, 0, -1 },
			{ R.raw.texts_en, 5, 0, -1 }, { R.raw.texts_es, 5, 0, -1 }, { R.raw.texts_fr, 5, 0, -1 },
			{ R.raw.hud, 20, 0, -1 }, { R.raw.dpad, 10, 0, -1 }, { R.raw.mc, 11, 20, -1 },
			{ R.raw.items, 0, 12, -1 }, { R.raw.item_door, 0, 24, -1 }, { R.raw.objects_map, 0, 7, -1 },
			{ R.raw.explotion, 0, 1, -1 }, { R.raw.enemies_explotion, 0, 1, -1 },
			{ R.raw.enemies_cactus, 0, 1, -1 }, { R.raw.mini_map, 0, 2, -1 }, { R.raw.enemies_bee, 0, 4, -1 },
			{ R.raw.enemies_birds, 0, 4, -1 }, { R.raw.enemies_crab, 0, 4, -1 },
			{ R.raw.enemies_spiny, 0, 4, -1 }, { R.raw.enemies_yeti_01, 0, 4, -1 },
			{ R.raw.enemies_yeti_02, 0, 4, -1 }, { R.raw.intro_anim_1, 0, 1, -1 },
			{ R.raw.intro_anim_2, 0, 1, -1 }, { R.raw.end_anim, 0, 1, -1 }, { R.raw.minimap, 1, 0, -1 },
			{ R.raw.font_gameplay, 0, 0, -1 } };

	/**
	 * An empty entry puts no requirement on the map.
	 */
	private static final int[] NONE = {};
	/**
	 * Only the length of the fourth entry is read (row[3].length > 0), so the 1 here marks a need
	 * for ice and is not a tile id.
	 */
	private static final int[] ICE = { 1 };

	// map, its trigger names in step order, object types its steps need, ice on its floor
	private static final int[][][] MAPS = {
			{ { R.raw.world_tutorial_level_1 }, { World_tutorial_level_1.OBJ_NAME_TRIGGER_GET_BANANAS_TUTORIAL }, NONE, NONE },
			{ { R.raw.world_tutorial_level_2 }, { World_tutorial_level_2.OBJ_NAME_TRIGGER_MOVE_THE_STONE_TUTORIAL },
					{ ObjectTypeDefs.OBJECT_TYPE_MOVEABLESTONE }, NONE },
			{ { R.raw.world_tutorial_level_3 },
					{ World_tutorial_level_3.OBJ_NAME_TRIGGER_GET_THE_BOM_BOX_TUTORIAL,
							World_tutorial_level_3.OBJ_NAME_TRIGGER_GO_TO_STONE_TUTORIAL,
							World_tutorial_level_3.OBJ_NAME_TRIGGER_PUT_THE_BOM_IN_STONE_TUTORIAL },
					{ ObjectTypeDefs.OBJECT_TYPE_COCOBOMBBOX, ObjectTypeDefs.OBJECT_TYPE_DESTROYABLESTONE }, NONE },
			{ { R.raw.world_tutorial_level_4 },
					{ World_tutorial_level_4.OBJ_NAME_TRIGGER_FLY_EXPLANATION_TUTORIAL,
							World_tutorial_level_4.OBJ_NAME_TRIGGER_FLY_WELL_DONE_TUTORIAL }, NONE, NONE },
			{ { R.raw.world_tutorial_level_5 },
					{ World_tutorial_level_5.OBJ_NAME_FLY_TO_X_TUTORIAL, World_tutorial_level_5.OBJ_NAME_PRESS_CRUSH_TUTORIAL },
					{ ObjectTypeDefs.OBJECT_TYPE_X }, NONE },
			{ { R.raw.world_tutorial_level_6 },
					{ World_tutorial_level_6.OBJ_NAME_GET_RED_KEY, World_tutorial_level_6.OBJ_NAME_OPEN_RED_DOOR_TUTORIAL },
					{ ObjectTypeDefs.OBJECT_TYPE_REDKEY, ObjectTypeDefs.OBJECT_TYPE_REDDOOR }, NONE },
			{ { R.raw.world_tutorial_level_7 }, { World_tutorial_level_7.OBJ_NAME_TRIGGER_APPLY_SKILLS }, NONE, NONE },
			{ { R.raw.world_1_level_1 }, NONE, NONE, NONE }, { { R.raw.world_1_level_2 }, NONE, NONE, ICE },
			{ { R.raw.world_2_level_1 }, NONE, NONE, NONE }, { { R.raw.world_3_level_1 }, NONE, NONE, NONE },
			{ { R.raw.world_4_level_1 }, NONE, NONE, NONE } };

	@Test
	public void everySpriteLoadsToItsEndWithTheFramesAndAnimationsTheCodeUses() throws IOException {
		final Rect2 rect = new Rect2();
		for (int[] row : SPRITES) {
			final String name = name(row[0]);
			// A ByteArrayInputStream is used so that available() reports exactly the bytes load
			// left unread.
			final ByteArrayInputStream in = new ByteArrayInputStream(read(row[0]));
			final GSprite sprite = new GSprite();
			sprite.load(in);

			// Zero bytes left means load consumed the whole resource; a layout the reader does not
			// expect would leave bytes or fail earlier.
			assertEquals(name + " read to its end", 0, in.available());
			assertTrue(name + " frames", sprite.getTotalOfFrames() >= row[1]);
			assertTrue(name + " animations", sprite.getTotalOfAnims() >= row[2]);
			for (int f = 0; f < sprite.getTotalOfFrames(); f++) {
				// With no module mapping and origin 0,0, an empty rect means the frame draws
				// nothing.
				sprite.getFrameRect(rect, f, 0, 0, GSprite.MODULE_MAPPING_NONE, 0);
				assertFalse(name + " frame " + f + " shows a module", rect.isEmpty());
			}
			for (int a = 0; a < sprite.getTotalOfAnims(); a++) {
				assertTrue(name + " animation " + a + " has frames", sprite.getTotalOfAFrames(a) > 0);
				for (int af = 0; af < sprite.getTotalOfAFrames(a); af++) {
					// Each animation frame must last at least 1, so no step has zero duration.
					assertTrue(name + " animation " + a + " time", sprite.getAFrameTime(a, af) >= 1);
				}
			}
			// -1 in the fourth column skips this check; otherwise the frame's own stored rect,
			// read through the three-argument overload, must be non-empty.
			if (row[3] >= 0) {
				sprite.getFrameRect(row[3], 0, rect);
				assertFalse(name + " frame rect of frame " + row[3], rect.isEmpty());
			}
		}
	}

	@Test
	public void theGameplayFontHasAGlyphForEveryCharacterTheGameWrites() throws Exception {
		final GSprite font = new GSprite();
		font.load(new ByteArrayInputStream(read(R.raw.font_gameplay)));

		// The fixed alphabet is measured first, so a missing letter, digit, accent or punctuation
		// mark fails with a short message.
		assertDrawn(font, "ABCDEFGHIJKLMNOPQRSTUVWXYZ 0123456789 :/.,!?'-()%_=&# ÁÉÍÓÚÑÜÇÀÈÊÂÎÔÛËÏ ¿¡");
		for (String language : new String[] { "en", "es", "fr" }) {
			// Switching the qualifier makes getResources return that language's strings, and the
			// reflection over R.string reaches every string id.
			RuntimeEnvironment.setQualifiers(language);
			final Resources resources = RuntimeEnvironment.getApplication().getResources();
			for (Field field : R.string.class.getFields()) {
				final String text = resources.getString(field.getInt(null));
				// Blank strings are skipped, as they hold nothing visible to measure.
				if (!text.trim().isEmpty()) {
					assertDrawn(font, text);
				}
			}
		}
	}

	@Test
	public void everyLevelMapLoadsToItsEndWithWhatItsStepsNeed() throws Exception {
		// Types are gathered across all maps for the coverage check after the loop.
		final Set<Integer> types = new HashSet<Integer>();
		for (int[][] row : MAPS) {
			final String name = name(row[0][0]);
			final byte[] data = read(row[0][0]);
			final MapRecorder map = new MapRecorder();
			// The parser calls MapRecorder back once for the map, once for each layer and once for
			// each object.
			new BinaryMapParser(map).loadLevelFromResource(new ByteArrayInputStream(data));

			// Each callback adds the ints its record holds, so four bytes per int must equal the
			// resource length. For example, a 10x10 tiled layer, one object layer and one object
			// with 2 properties give 5 + (2+100) + 3 + (7+2) = 119 ints, or 476 bytes.
			assertEquals(name + " read to its end", data.length, map.ints * 4);
			// The flag is set when an object layer arrives, from whether a layer with id 1 came
			// before it.
			assertTrue(name + " collision layer before the objects", map.collisionBeforeObjects);
			assertEquals(name + " players", 1, map.count(ObjectTypeDefs.OBJECT_TYPE_PLAYER));
			assertTrue(name + " bananas", map.count(ObjectTypeDefs.OBJECT_TYPE_BANANA) >= 3);
			assertEquals(name + " banana box", 1, map.count(ObjectTypeDefs.OBJECT_TYPE_BANANABOX));
			// walking right from the start the player meets the triggers in step order
			assertEquals(name + " triggers", toList(row[1]), map.triggerNamesFromThePlayerOn());
			for (int type : row[2]) {
				assertTrue(name + " object type " + type, map.count(type) > 0);
			}
			if (row[3].length > 0) {
				assertTrue(name + " ice", map.hasSlipperyTile());
			}
			for (BinaryDataObject o : map.objects) {
				types.add(o.objectType);
			}
		}
		// every type that MapObjectSpawner places (all but the boss and its intro) is in some map
		for (Field field : ObjectTypeDefs.class.getFields()) {
			final int type = field.getInt(null);
			// The boss and its intro are left out of the rule that every type must appear in some
			// map.
			if (type != ObjectTypeDefs.OBJECT_TYPE_BOSS && type != ObjectTypeDefs.OBJECT_TYPE_BOSSINTRO) {
				assertTrue(field.getName() + " in some map", types.contains(type));
			}
		}
	}

	@Test
	public void theCollisionTilesLoadToTheirEndWithTheRectOfEachListedTile() throws IOException {
		final byte[] data = read(R.raw.collision_tiles);
		final InputStream in = new ByteArrayInputStream(data);
		// The first int is the entry count, and each entry is 5 ints (tile, x, y, w, h), or 20
		// bytes. For example, a count of 3 must give 4 + 60 = 64 bytes.
		final int count = ByteUtils.readInt(in);
		assertEquals("collision_tiles read to its end", 4 + count * 20, data.length);

		final TilemapCollisionSystem collisions = new TilemapCollisionSystem();
		// The system gets its own stream, so in stays just past the count and walks the entries in
		// the loop below.
		collisions.loadCollisionTiles(new ByteArrayInputStream(data));
		final Rect2 rect = new Rect2();
		for (int i = 0; i < count; i++) {
			final int tile = ByteUtils.readInt(in);
			final int x = ByteUtils.readInt(in), y = ByteUtils.readInt(in);
			final int w = ByteUtils.readInt(in), h = ByteUtils.readInt(in);
			// Each entry gets a fresh 1x1 world holding only its tile, so cell 0,0 gives that
			// tile's collision rect.
			collisions.initialize(new TiledWorld(1, 1, new int[] { tile }, 1), 64, 64);
			collisions.getTileCollitionRect(0, 0, rect);
			// An entry with no width or height must give an empty rect, never a zero-sized hit
			// box.
			if (w <= 0 || h <= 0) {
				assertTrue("tile " + tile + " never collides", rect.isEmpty());
			} else {
				// The rects are compared through toString, so the check covers whatever fields
				// that string shows.
				assertEquals("tile " + tile, new Rect2(x, y, w, h).toString(), rect.toString());
			}
		}
	}

	private static void assertDrawn(GSprite font, String text) {
		final Rect2 size = new Rect2();
		// In size-only mode drawString, which gets no canvas here, fills size instead of drawing.
		font.setDetermineSizeOnly();
		font.drawString(null, text, 100000f, 0, 0, 1, 1, GSprite.JUSTIFY_LEFT, size);
		// a character without a glyph stops the measuring and leaves the size unset
		assertTrue("a character without a glyph in: " + text, size.width > 0);
	}

	private static byte[] read(int id) throws IOException {
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
			// readAllBytes returns the whole raw resource at once for the stream-length checks.
			return in.readAllBytes();
		}
	}

	/**
	 * The entry name labels the assertion messages, such as world_1_level_2.
	 */
	private static String name(int id) {
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
	}

	/**
	 * Boxes the ints so the list can equal the List<Integer> that triggerNamesFromThePlayerOn
	 * returns.
	 */
	private static List<Integer> toList(int[] values) {
		final List<Integer> list = new ArrayList<Integer>();
		for (int v : values) {
			list.add(v);
		}
		return list;
	}

	/** Counts the ints the parser hands over and keeps what the checks read. */
	private static final class MapRecorder implements BinaryMapParser.BinaryMapLoaderListener {
		/**
		 * A running count of the 4-byte ints behind every record reported so far.
		 */
		int ints;
		/**
		 * Tiles of the layer with id 1, which stays null until that layer arrives.
		 */
		int[] collisionTiles;
		boolean collisionBeforeObjects;
		final List<BinaryDataObject> objects = new ArrayList<BinaryDataObject>();

		@Override
		public void onMapLoaded(BinaryDataMap map) {
			// The map header counts as 5 ints.
			ints += 5;
		}

		@Override
		public void onTiledLayerLoaded(BinaryDataTiledLayer layer) {
			// A tiled layer counts as 2 ints plus one per tile.
			ints += 2 + layer.tiles.length;
			if (layer.id == 1) {
				collisionTiles = layer.tiles;
			}
		}

		@Override
		public void onObjectLayerLoaded(BinaryDataObjectLayer layer) {
			// An object layer counts as 3 ints.
			ints += 3;
			collisionBeforeObjects = collisionTiles != null;
		}

		@Override
		public void onObjectLoaded(BinaryDataObject object) {
			// An object counts as 7 ints plus one per property.
			ints += 7 + object.properties.size();
			objects.add(object);
		}

		int count(int type) {
			int n = 0;
			for (BinaryDataObject o : objects) {
				if (o.objectType == type) {
					n++;
				}
			}
			return n;
		}

		/**
		 * The player x is the x of the last player object, or MAX_VALUE if there is none, which
		 * gives an empty list. Triggers to the right of it are sorted by x in the TreeMap; two
		 * triggers at the same x keep only the later one's name.
		 */
		List<Integer> triggerNamesFromThePlayerOn() {
			int playerX = Integer.MAX_VALUE;
			for (BinaryDataObject o : objects) {
				if (o.objectType == ObjectTypeDefs.OBJECT_TYPE_PLAYER) {
					playerX = o.x;
				}
			}
			final TreeMap<Integer, Integer> byX = new TreeMap<Integer, Integer>();
			for (BinaryDataObject o : objects) {
				if (o.objectType == ObjectTypeDefs.OBJECT_TYPE_TRIGGER && o.x > playerX) {
					byX.put(o.x, o.objectName);
				}
			}
			return new ArrayList<Integer>(byX.values());
		}

		boolean hasSlipperyTile() {
			// Scans the tiles of the id-1 layer with MapInfo.isSlipperyTile and stops at the first
			// match.
			for (int tile : collisionTiles) {
				if (MapInfo.isSlipperyTile(tile)) {
					return true;
				}
			}
			return false;
		}
	}
}
