/*
 * Holds the options a caller sets before a cloud game session is prepared: stream quality,
 * reconnect and dispatch switches, device and transport type, and the user, region and session
 * identifiers. CGGameCoreProtocol.prepare takes it together with a handler id.
 */
package com.alibaba.cloudgame.service.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CGGameCorePrepareObj implements Serializable {
    public boolean enablePaasSdkGamePad = true; // 是否开启游戏手柄方案
    /**
     * bitrate, fps, resolution, maxBitrate and minBitrate all start at -1 until a caller assigns
     * them. bitrate is a long, while the adaptive bounds are ints.
     */
    public long bitrate = -1; // 设置内核的最大Bitrate
    public int fps = -1; // 游戏帧率控制
    public int resolution = -1; // 游戏清晰度设置
    public boolean autoReconnect = true; // 游戏启动前自动重连是否生效，用于iot设备的启动
    public boolean linkPlay = false; // 是否开启连接方案，主要针对需要予先创建多个游戏实例的方案
    public boolean force264 = false; // 强制使用H264方案
    public boolean forceStart = true; // 是否强制启动，如果false，当空闲时间不足时创建会失败
    public String deviceType = "mobile"; // 获取内核的类型 tv/mobile 等
    /**
     * The initializer can name TYPE_CONNECT_UDP although that constant is declared further down,
     * because it is a static compile-time constant.
     */
    public int connectType = TYPE_CONNECT_UDP; // 0表示走tcp   1表示走udp
    public boolean bitrateSelfAdaption = true; // 是否开启码率自适应
    public int maxBitrate = -1; // 自适应的最大码率设置
    public int minBitrate = -1; // 自适应的最小码率设置
    public boolean manualReconnect = false; // 自动重连逻辑开关，当需要外部手动触发重连时打开
    /**
     *  停止上次的连接成功后快速开启下一次的连接，不经过调度
     *  仅在游戏挂区的情况下打开
     *  适用于类似于快速切换游戏列表的场景
     *  仅在一个APP的同游戏集群下生效
     */
    public boolean skipDispatch = false; // 是否跳过首次调度, 用于快速恢复逻辑
    public boolean disableAutoAdapterView = false; // 显示游戏内容后，是否跳过内核进行显示数据的适配
    public boolean requireControllerData = false; // 不控游戏流，干等控制数据流，耗时长
    /**
     * Java serialization skips this map because it is transient. Field initializers do not run on
     * deserialization, so the map comes back null, not empty.
     */
    public transient Map<String, Object> extraParams = new HashMap<>(); // 补充的用于外部传递的参数
    public String gameSession;
    public String mixGameId;

    public String region;
    public String userId;

    public int vipLevel;
    public int userLevel;
    public String gameCmdParam;
    public String controllerIds;
    public String token;
    public int userPriority;

    public static final String TYPE_MOBILE = "mobile";
    public static final String TYPE_TV = "tv";

    public static final int TYPE_CONNECT_TCP = 0;
    public static final int TYPE_CONNECT_UDP = 1;
}
