/*
 * Builds a binary tree of logic objects and parses it with callbacks. When a nested child asks to
 * stop from onObjectEnds, parsing must end right there, even though its parent and grandparent
 * still have children left.
 */
package com.jallelix.games.logic;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LevelLogicBinaryParserTest {

	private static void object(ByteArrayOutputStream out, int name, int children) {
		// Each object is five little-endian 32-bit ints, the last being its child count; no
		// property records follow.
		for (int value : new int[] { name, 0, 20, 0, children }) {
			for (int b = 0; b < 4; b++) {
				// ByteArrayOutputStream.write keeps only the low eight bits, so each shift emits
				// one byte.
				out.write(value >> (8 * b));
			}
		}
	}

	@Test
	public void aStopAskedByANestedChildEndsTheParsingThoughItsParentGoesOn() throws Exception {
		// 1 holds 2 and 5; 2 holds 3, which asks to stop, and 4
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		object(out, 1, 2);
		object(out, 2, 2);
		object(out, 3, 0);
		object(out, 4, 0);
		object(out, 5, 0);

		final List<Integer> begun = new ArrayList<Integer>();
		new LevelLogicBinaryParser().parseBinary(new ByteArrayInputStream(out.toByteArray()),
				new LevelLogicBinaryParser.LevelLogicCallbacks() {
					@Override
					public boolean onObjectBegin(int name, int numericID, int propCount, int childCount) {
						begun.add(name);
						return true;
					}

					@Override
					public void onPropertyFound(int name, int type, int value) {
					}

					@Override
					public boolean onObjectEnds(int name, int numericID) {
						// A true answer asks the parser to stop, and only object 3 gives it.
						return name == 3;
					}
				});
		// Objects 4 and 5 never begin, so the stop from 3 ends the whole parse and not just the
		// level it sits on.
		assertEquals(Arrays.asList(1, 2, 3), begun);
	}
}
