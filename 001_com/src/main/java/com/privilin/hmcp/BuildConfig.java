package com.privilin.hmcp;

public final class BuildConfig {
    public static final int VERSION_CODE = 527;
}
