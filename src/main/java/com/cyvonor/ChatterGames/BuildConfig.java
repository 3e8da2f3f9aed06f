package com.cyvonor.ChatterGames;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvonor.ChatterGames";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 230082;
  public static final String VERSION_NAME = "v2.3.82";
}
