package com.cyrovan.aeromonkey;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cyrovan.games.monkeyadventure.lt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "letang";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "1.1.1";
  public static final boolean CHEATS_ON = false;
  public static final boolean USE_KEYBOARD_CONTROLS = false;
  public static final boolean PROJECT_ABOUT_DISABLE_WEB_LINK = false;
  public static final boolean PROJECT_IS_DEMO = false;
  public static final boolean VIBRATION_OFF = false;
  public static final boolean HAS_ADS = true;
  public static final boolean HAS_ADS_UNITY = true;
  public static final boolean HAS_ADS_GOOGLE = true;
  public static final boolean HAS_ANALYTICS = false;
  public static final boolean UNLOCK_ALL_LEVELS = false;
}
