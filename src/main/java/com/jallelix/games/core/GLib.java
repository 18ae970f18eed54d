/*
 * Holds compile-time debug switches and logging entry points. All switches are false, and ERROR
 * and WARN are false whatever the others are set to, because of the leading false. The logging and
 * assertion methods have empty bodies, so calls to them have no effect.
 */
package com.jallelix.games.core;

public class GLib
{    
    
    public static final boolean DEBUG_OBJECT_POOLS = false;
    
    public static final boolean IS_DEBUG = false;
    
    public static final boolean DEBUG_ALL_RECTS = false;
    
    public static final boolean ERROR = false && (DEBUG_ALL_RECTS || IS_DEBUG);
    public static final boolean WARN = false && (DEBUG_ALL_RECTS || IS_DEBUG);
    
    public static final void Log(String TAG, String message) {
    }
    
    public static final void Log(String TAG, String message, Exception exception) {
    }

    public static final void Warn(String TAG, String message) {
    }
    
    public static final void Warn(String TAG, String message, Throwable exception) {
    }
    
    public static final void Error(String TAG, String message) {
    }

    public static final void Error(String TAG, String message, Throwable exception) {
    }
    
    public static final void Assert(boolean b, String message)
    {
    }
    
    public static final void Assert(String TAG, String message, boolean b)
    {
    }
    
}
