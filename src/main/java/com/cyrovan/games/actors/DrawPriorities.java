/*
 * Fixed integers that rank draw order. Gameplay objects use 10000 to 10009, background and tiles 0
 * to 5, and interface elements 890000 and up. Some share a value: EXPLOSION and ENEMY_EXPLOSION,
 * MENU_ARROW and MENU_ITEM, and HELP_ITEM reuses BRIEFRING.
 */
package com.cyrovan.games.actors;

/**
 * constants class containing all draw priorities used for in game objects
 */
public class DrawPriorities {


    public static final int BG = 0;
    public static final int TILED_LAYER = 5;
    public static final int ANIM_INTRO = 1;
    public static final int HUD = 900000;
    public static final int DPAD = 890000;
    public static final int BONUS_TEXT = 890001;
    public static final int DIALOG = 900003;
    public static final int FADE_IN_OUT_ANIM = 900004;
    public static final int BRIEFRING = 900005;
    public static final int LOADING_BAR = 901000;
    public static final int MENU_ARROW = 900100;
    public static final int MENU_ITEM = 900100;

    // gameplay object draw priority
    public static final int BOMB = 10007;
    public static final int EXPLOSION = 10008;
    public static final int ENEMY_EXPLOSION = 10008;
    public static final int ENEMY = 10005;
    public static final int CLOUD = 10009;


    public static final int HELP_ITEM = DrawPriorities.BRIEFRING;

    public static final int BOSS = 10000;
    public static final int DOOR = 10002;
    public static final int ITEM = 10001;
    public static final int STONE = 10003;
    public static final int X = 10004;
    public static final int MC = 10006;

    /**
     * Private so the class holds constants only and cannot be instantiated from outside.
     */
    private DrawPriorities() {
    }
}
