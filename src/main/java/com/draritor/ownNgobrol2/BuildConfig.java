package com.draritor.ownNgobrol2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.draritor.pvg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 87;
  public static final String VERSION_NAME = "2.10.0";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
  public static final String DOMAIN_CMS = "admin.chatapp.example";
}
