package com.lordalia.stvgamesdk.plugin.cloud;

/**
 * 海马云 (PriviLin) 播流的常量
 */
public class PrivilinConstant {
    /** 交给 HmcpVideoView.setConfigInfo 的应用配置串; 空串表示用 SDK 的默认配置 */
    public static String config = "";
}
