/*
 * Checks that FlagStore serialises its bit mask as four little-endian bytes, and that the round
 * trip survives the sign bit. It also checks the mask rules of remove, isMember and getFlag.
 */
package com.jallelix.games.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlagStoreTest {

    @Test
    public void bytesAreLittleEndianAndRoundTripWithTheHighBitSet() {
        FlagStore store = new FlagStore();
        store.add(0x80000001);
        store.add(0x00FF0000);

        byte[] bytes = store.toByteArray();

        // The two adds OR to 0x80FF0001, written lowest byte first.
        assertArrayEquals(new byte[] {0x01, 0x00, (byte) 0xFF, (byte) 0x80}, bytes);
        // The top byte 0x80 makes the int negative, so this catches sign extension when the bytes
        // are read back.
        assertEquals(0x80FF0001, new FlagStore(bytes).flagStore);
    }

    @Test
    public void removeClearsOnlyItsBitsAndMembershipNeedsAnyBitOfTheMask() {
        FlagStore store = new FlagStore();
        store.add(0x1 | 0x4);
        store.remove(0x1);

        assertFalse(store.isMember(0x1));
        assertTrue(store.isMember(0x4));
        // Membership needs only one bit of the mask: 0x1 is clear, but 0x4 is set.
        assertTrue(store.isMember(0x1 | 0x4));
        // getFlag answers the stored bits that fall inside the mask, here just 0x4.
        assertEquals(0x4, store.getFlag(0x1 | 0x4));

        store.remove(0x4);
        assertTrue(store.isEmpty());
    }
}
