package com.daltedex.literaturemodule;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.daltedex.literaturemodule";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fairyReader";
  public static final int VERSION_CODE = 1045;
  public static final String VERSION_NAME = "1.0.4.7";
  public static final String LIBRARY_PACKAGE_NAME = "com.daltedex.literaturemodule";
}
