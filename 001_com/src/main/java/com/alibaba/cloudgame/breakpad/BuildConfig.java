package com.alibaba.cloudgame.breakpad;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.cloudgame.breakpad";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1123112818;
    public static final String VERSION_NAME = "0.0.2.9-SNAPSHOT";
}
