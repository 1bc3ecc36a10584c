package com.cynera.ndtv.cricket;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.velvino.crickethi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hindi";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.1.11";
}
