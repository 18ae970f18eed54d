/*
 * Bit flags for collision direction, combined with OR: both give 3.
 */
package com.jallelix.games.core;

public final class GameFwkConstants
{
    public static final int FLAG_COLLISION_VERTICAL = 1 << 0;
    public static final int FLAG_COLLISION_HORIZONTAL = 1 << 1;
    
    private GameFwkConstants() {}
}
