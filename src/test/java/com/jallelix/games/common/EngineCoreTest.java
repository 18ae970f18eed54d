/*
 * Covers shared engine helpers. ByteUtils.readInt must assemble little-endian ints even when the
 * stream hands out one byte per call. FixedSizeArray must keep its order on removal and refuse
 * adds past its capacity. StaticObjectsPool must hold no more objects than its capacity. A GBundle
 * written to a file must read back with its value types. Env.mAplicationContext is static, so the
 * test that sets it is undone after each test.
 */
package com.jallelix.games.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineCoreTest {

	private enum Screen { MENU }

	@After
	public void tearDown() {
		Env.mAplicationContext = null;
	}

	@Test
	public void readIntIsLittleEndianOverPartialReadsAndAShortStreamIsEof() throws IOException {
		// The first four bytes give 0x01020304, the next four give 0xFFFFFFFE, which is -2, and
		// the last two are too few for an int.
		byte[] data = { 0x04, 0x03, 0x02, 0x01, (byte) 0xFE, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x07, 0x00 };
		// Hands out one byte per read call, as a slow stream may.
		InputStream in = new ByteArrayInputStream(data) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				// Capping each read at one byte forces readInt to loop over partial reads rather
				// than trust a single read call.
				return super.read(b, off, Math.min(len, 1));
			}
		};

		assertEquals(0x01020304, ByteUtils.readInt(in));
		assertEquals(-2, ByteUtils.readInt(in, new byte[4]));
		try {
			ByteUtils.readInt(in);
			fail("two bytes left must not make an int");
		} catch (EOFException expected) {
		}
	}

	@Test
	public void fixedSizeArrayKeepsOrderOnRemovalAndIgnoresAddsWhenFull() {
		FixedSizeArray<String> array = new FixedSizeArray<String>(3);
		array.add("a");
		array.add("b");
		array.add("c");

		// The fourth add is refused with false and the count stays at the capacity of 3.
		assertFalse(array.add("d"));
		assertEquals(3, array.getCount());

		array.remove(0);
		assertEquals(Arrays.asList("b", "c"), Arrays.asList(array.get(0), array.get(1)));
		// After the shift the freed last slot is nulled, so the backing array keeps no stale
		// reference.
		assertNull(array.getArray()[2]);

		// A capacity of zero refuses even the first add.
		FixedSizeArray<String> none = new FixedSizeArray<String>(0);
		assertFalse(none.add("a"));
		assertEquals(0, none.getCount());
	}

	@Test
	public void staticPoolKeepsAtMostItsCapacityAndIsEmptyAfterThat() {
		StaticObjectsPool<Object> pool = new StaticObjectsPool<Object>(2);
		Object a = new Object();
		Object b = new Object();
		pool.release(a);
		pool.release(b);
		// The third release is beyond the capacity of 2 and is dropped, which is why the third
		// acquire answers null.
		pool.release(new Object());

		Object first = pool.acquire();
		Object second = pool.acquire();
		assertNotSame(first, second);
		// Compared as sets, because the order in which pooled objects come back is not what is
		// being checked.
		assertEquals(new HashSet<Object>(Arrays.asList(a, b)), new HashSet<Object>(Arrays.asList(first, second)));
		assertNull(pool.acquire());

		// What was handed out can come back.
		pool.release(first);
		assertSame(first, pool.acquire());
	}

	@Test
	public void bundleWrittenToAFileReadsBackWithItsTypes() throws Exception {
		Env.mAplicationContext = RuntimeEnvironment.getApplication();
		GBundle bundle = new GBundle();
		bundle.putString("name", "ana");
		bundle.putInt("lives", 3);
		bundle.putLong("score", 1L << 40);
		bundle.putBoolean("locked", false);
		// An enum constant is stored here, and it must come back as the same instance.
		bundle.putObject("next_state", Screen.MENU);

		bundle.writeInFile("bundle.dat");
		GBundle read = GBundle.loadFromFile("bundle.dat");

		assertEquals("ana", read.getString("name", null));
		assertEquals(3, read.getInt("lives", 0));
		assertEquals(1L << 40, read.getLong("score", 0L));
		assertFalse(read.getBoolean("locked", true));
		assertSame(Screen.MENU, read.getObject("next_state"));
		// Missing keys and values of another type answer the default.
		assertEquals(7, read.getInt("missing", 7));
		// score holds a long, so asking for it as an int answers the default 9.
		assertEquals(9, read.getInt("score", 9));
	}
}
