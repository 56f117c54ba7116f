package com.alvitra.bsm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alvitra.bsm";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.1.0";
  public static final String BASE_URL = "https://app-server.example/";
}
