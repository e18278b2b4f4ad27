/*
 * Holds the SDK version as a numeric code and a dotted name.
 */
package com.lordalia.stvgamesdk.plugin.constant;

public class PluginConstants {

     public static int SDK_VERSION_CODE = 1007;

     public static String SDK_VERSION_NAME = "1.0.0.7";
}
