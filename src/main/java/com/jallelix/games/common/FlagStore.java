/*
 * Stores up to 32 boolean flags as bits of one int and round-trips them through a 4-byte array.
 */
package com.jallelix.games.common;

public class FlagStore {
    public int flagStore = 0;
    
    public FlagStore() {
    }
    
    public FlagStore(byte[] array) {
        if(array != null) {
            int i = 0;
            // Reads four bytes low byte first and needs at least four; masking with 0xFF stops
            // sign extension, so byte -1 adds 0xFF.
            flagStore = ((array[i++] & 0xFF) << 0) + 
                        ((array[i++] & 0xFF) << 8) +
                        ((array[i++] & 0xFF) << 16) +
                        ((array[i++] & 0xFF) << 24);
        }
    }
    
    public final void add(int flag) {
        // The result equals flagStore | flag.
        flagStore  = (flagStore & ~flag) | flag;
    }
    
    public final void remove(int flag) {
        flagStore &= ~flag;
    }
    
    public final boolean isMember(int flag) {
        // True if any bit of flag is set: store 0x1 with flag 0x3 gives true.
        return (flagStore & flag) != 0;
    }
    
    public final int getFlag(int flag) {
        return flagStore & flag;
    }
    
    /**
     * clear all flags
     */
    public final void clear() {
        flagStore = 0;
    }
    
    public final boolean isEmpty() {
        return flagStore == 0;
    }
    
    public final byte[] toByteArray() {
        byte[] array = new byte[4];
        for (int i = 0; i < array.length; i++) {
            // Index i gets bits i*8 to i*8+7, the same order the byte-array constructor reads.
            array[i] = (byte) (0xFF & (flagStore >> (i*8)));
        }
        
        return array;
    }
    
    @Override
    public String toString() {
        return Integer.toHexString(flagStore);
    }
}
