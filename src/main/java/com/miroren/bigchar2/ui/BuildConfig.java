package com.miroren.bigchar2.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.miroren.bigchar2.ui";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 139;
  public static final String VERSION_NAME = "9.1.2beta2";
}
