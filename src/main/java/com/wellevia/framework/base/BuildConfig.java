package com.wellevia.framework.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.wellevia.framework.base";
  @Deprecated
  public static final String APPLICATION_ID = "com.wellevia.framework.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 208;
  public static final String VERSION_NAME = "1.3.4.10";
}
