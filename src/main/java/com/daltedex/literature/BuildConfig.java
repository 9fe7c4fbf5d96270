package com.daltedex.literature;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fairy.novel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fairyReader";
  public static final int VERSION_CODE = 1047;
  public static final String VERSION_NAME = "1.0.4.7";
  public static final boolean ENABLE_BUGLY_CRASH_REPORT = true;
  public static final boolean ENABLE_EMAIL_CRASH_REPORT = false;
  public static final boolean LOG_TO_FILE = false;
  public static final boolean ENABLE_91_SKIN = false;
  public static final boolean ENABLE_SKIN_PUSH = false;
  public static final boolean ENABLE_TEST_VERSION = false;
  public static final String BUILD_TIME = "2019-10-24 10:45:34";
  public static final String[] SHOW_ADS_CHANNEL = new String[] {};
  public static final boolean ENABLE_PRE_MARKETING_ACTIVITIES = false;
  public static final boolean ENABLE_TEST_SERVER = true;
  public static final boolean ENABLE_CPA = false;
  public static final boolean ENABLE_DEBUG_LOG = false;
  public static final String BUGLY_ID = "YOUR_BUGLY_ID";
  public static final String MI_APP_ID = "YOUR_MI_APP_ID";
  public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
}
