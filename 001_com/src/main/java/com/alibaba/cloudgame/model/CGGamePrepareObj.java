/*
 * Holds the options a caller sets before starting a cloud game session: identity and token, game
 * and region, device type, gamepad and reconnect flags, and stream quality with its transport
 * type. Every field is public and is read or written directly, and the resolution, bitrate and fps
 * fields start at -1.
 */
package com.alibaba.cloudgame.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CGGamePrepareObj implements Serializable {
    public static final String TYPE_MOBILE = "mobile";
    public static final String TYPE_TV = "tv";

    /**
     * TCP 推流
     */
    public static final int TYPE_CONNECT_TCP = 0;

    /**
     * UDP 推流
     */
    public static final int TYPE_CONNECT_UDP = 1;

    public String userId;
    public String token;
    public String mixGameId;
    public int userLevel;
    public String region;
    public String gameSession;
    public String gameCmdParam;
    public int vipLevel;
    public String controllerIds;
    public boolean enableCustomGamePad = false;
    public boolean autoReconnect = true;
    public boolean linkPlay = false;
    @Deprecated
    public boolean force264 = false;
    @Deprecated
    public boolean forceStart = true;

    /**
     * 云游的设备类型
     * mobile--移动设备，例如手机、平板，默认值
     * tv--tv设备
     */
    public String deviceType = TYPE_MOBILE;

    /**
     * 自定义自适应手柄
     */
    public boolean disableAutoAdapterView = false;

    /**
     * 云游手机的手柄配置适不需要调整，需要设置。默认不需要。
     */
    public boolean requireControllerData = false;

    /**
     * Marked transient, so Java serialization skips it. Field initializers do not run on
     * deserialization, so a deserialized copy has this map set to null.
     */
    public transient Map<String, Object> extraParams = new HashMap<>();

    /**
     * 码率自适应，默认开启
     * 码率自适应关闭,指定码率使用bitrate
     * 码率自适应开启,指定码率作为初始码率使用bitrate
     */
    public boolean bitrateSelfAdaption = true;

    public int resolution = -1;

    public long bitrate = -1;

    public int fps = -1;

    public boolean manualReconnect = false;

    /**
     * paas连接类型
     * <p>
     * 传入值：
     * 0--使用tcp推流
     * 其他--使用udp推流，包括不传（默认使用此方式）
     */
    public int connectType = TYPE_CONNECT_UDP;
}
