package com.ym.ecpark.gip;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.ym.ecpark.gip";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final String API_URL = "https://api.test.example/";
  public static final String HOME_URL = "https://home.test.example/#/login";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.7.0";
  public static final boolean IS_RELEASE = false;
}
