package com.jallelix.games;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static boolean DEBUG_ALL_RECTS = false;
  public final static boolean DEBUG_ERROR = false;
  public final static boolean DEBUG_OBJECT_POOLS = false;
  public final static boolean DEBUG_WARN = false;
  public final static String APPLICATION_ID = "com.jallelix.games";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 1;
  public final static String VERSION_NAME = "1.0release";
}
