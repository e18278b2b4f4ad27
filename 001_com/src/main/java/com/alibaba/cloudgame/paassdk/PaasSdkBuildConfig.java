/*
 * Fixed build values of the SDK: a debug flag, the application id, the build type, version strings
 * and code, and twelve feature switches, of which only the seventh is on.
 */
package com.alibaba.cloudgame.paassdk;

/**
 * Build constants of the PaaS SDK.
 */
public final class PaasSdkBuildConfig {
  /**
   * Primitive and String constants like these are compile-time constants, so code compiled against
   * them keeps the value it saw when it was built.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alibaba.cloudgame.paassdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String PAAS_SDK_VER = "2.9.1.22120522";
  public static final int VERSION_CODE = 1208102653;
  public static final String VERSION_NAME = "2.9.1.22120522_support";
  public static final String DEFAULT_TAG = "";
  /**
   * Whether init runs the JS patch update (JsUpdateUtil.updateJsPatch).
   */
  public static final boolean ENABLE_JS_UPDATE = true;
  /**
   * These are boxed Boolean, not boolean, so they are not compile-time constants and are read from
   * this class at run time.
   */
  public static final Boolean FEATURE_TOGGLE_1 = false;
  public static final Boolean FEATURE_TOGGLE_2 = false;
  public static final Boolean FEATURE_TOGGLE_3 = false;
  public static final Boolean FEATURE_TOGGLE_4 = false;
  public static final Boolean FEATURE_TOGGLE_5 = false;
  public static final Boolean FEATURE_TOGGLE_6 = false;
  public static final Boolean FEATURE_TOGGLE_7 = true;
  public static final Boolean FEATURE_TOGGLE_8 = false;
  public static final Boolean FEATURE_TOGGLE_9 = false;
  public static final Boolean FEATURE_TOGGLE_10 = false;
  public static final Boolean FEATURE_TOGGLE_11 = false;
  public static final Boolean FEATURE_TOGGLE_12 = false;
}
