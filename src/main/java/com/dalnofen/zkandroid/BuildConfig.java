package com.dalnofen.zkandroid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalnofen.zkandroid";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20059;
  public static final String VERSION_NAME = "2.0.59";
}
