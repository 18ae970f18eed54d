/*
 * Holds global static state: the activity and application contexts, screen and scaled size values,
 * and the engine subsystems shared across the game. Only vibrationSystem is assigned here. Every
 * other field starts at its default value and must be set before code reads it, or that code sees
 * null or zero.
 */
package com.jallelix.games.common;

import android.content.Context;

import com.jallelix.games.collitions.TilemapCollisionSystem;
import com.jallelix.games.input.InputSystem;
import com.jallelix.games.input.VibrationSystem;
import com.jallelix.games.objects.TimeSystem;
import com.jallelix.games.opengl.GLActivity;
import com.jallelix.games.opengl.GameThread;
import com.jallelix.games.opengl.RenderSystem;
import com.jallelix.games.texture.TextureManager;
import com.jallelix.games.tilemap.BufferLibrary;
import com.jallelix.games.tilemap.CameraSystem;
import com.jallelix.games.tilemap.LevelSystem;

import java.io.InputStream;

public class Env
{
    
    private Env() {
    }

    //Gl
    public static boolean mSupportsVBOs;

    //basic activity/apps/and games filds
    public static GameThread mGameThread = null;
    public static GLActivity mContext = null;
    public static Context mAplicationContext = null;

    //Hardware fields
    public static int scrWidth;
    public static int scrHeight;

    //Base size values
    public static int baseWidth;
    public static int baseHeight;

    //Real size values
    public static int realWidth;
    public static int realHeight;

    //adjusted base size values
    public static int adjustedBaseWidth;
    public static int adjustedBaseHeight;

    //Scale ratio
    public static float scaledXRadio;
    /**
     * Scale factors between base and real sizes; nothing here computes them, so their direction
     * depends on whoever assigns them.
     */
    public static float scaledYRadio;

    
    //game mananger resources
    public static TextureManager mTextureManager;
    public static LevelSystem mLevelSystem;
    public static CameraSystem mCameraSystem;
    public static BufferLibrary mBufferLibrary;
    public static RenderSystem mRenderSystem;
    public static InputSystem mInputSystem;
    public static TimeSystem timeSystem;
    public static final VibrationSystem vibrationSystem = new VibrationSystem();
    public static TilemapCollisionSystem tilemapCollisionSystem;
    
    
    //Common methods
    
    public static InputStream openRawRes(int id) {
        // Fails fast with an explicit message rather than a bare dereference, so callers must set
        // the application context before opening any raw resource.
        if(mAplicationContext == null) {
            throw new NullPointerException("Error: mAplicationContext must be intialized!");
        }
        return mAplicationContext.getResources().openRawResource(id);
    }
    
    public static boolean isLandscape() {
        // Compares the base size, not the hardware size, and a square counts as landscape: 800x480
        // and 480x480 both return true, 480x800 returns false.
        return baseHeight <= baseWidth;
    }
}
