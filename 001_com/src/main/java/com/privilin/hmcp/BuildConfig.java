package com.privilin.hmcp;

public final class BuildConfig {
    public static final String VERSION_NAME = "5.2.7";
    public static final int VERSION_CODE = 527;
}
