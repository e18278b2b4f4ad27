/*
 * Defines the string names used to build analytics events. They are grouped as one module name,
 * entity categories, phases, a label tag, parameter keys and one reason value. The class holds
 * only constants, so its whole contract is the exact spelling of each string.
 */
package com.alibaba.cloudgame.service.protocol;

/**
 * Event ID 、Param定义
 */
public class CGGameEventConstants {

    //事件模块-module
    public static final String EVENT_MODULE_ALICGPAAS = "alicgPaaS";

    //事件分类-category
    public static final String EVENT_ENTITY_LAUNCH = "launch";
    /**
     * These are category names. A Java constant name can be renamed freely, but changing a string
     * value changes the key itself.
     */
    public static final String EVENT_ENTITY_PAAS = "paas";
    public static final String EVENT_ENTITY_ISV = "isv";
    public static final String EVENT_ENTITY_MTOP = "mtop";
    public static final String EVENT_ENTITY_RETROFIT = "retrofit";
    public static final String EVENT_ENTITY_ACCS = "accs";
    public static final String EVENT_ENTITY_CONFIG = "config";
    public static final String EVENT_ENTITY_NODE = "node";
    public static final String EVENT_ENTITY_BROADCAST = "broadCast";

    //事件阶段-phase
    public static final String EVENT_PHASE_GAME_GET_EVENT = "gameGetEvent";
    /**
     * Phase names are used exactly as written, mixed casing included, so any new phase should keep
     * that style.
     */
    public static final String EVENT_PHASE_PING = "ping";
    public static final String EVENT_PHASE_INIT = "init";
    public static final String EVENT_PHASE_OTHER = "other";
    public static final String EVENT_PHASE_LOADPLUGIN = "loadPlugin";
    public static final String EVENT_PHASE_START = "start";
    public static final String EVENT_PHASE_QUIT = "quit";
    public static final String EVENT_PHASE_RESTART = "restart";
    public static final String EVENT_PHASE_FLOW = "flow";
    public static final String EVENT_PHASE_RUNNING = "running";
    public static final String EVENT_PHASE_CHANGENET = "changeNet";
    public static final String EVENT_PHASE_SHEDULE = "shedule";
    public static final String EVENT_PHASE_EVENT = "event";

    //事件label-tag
    public static final String EVENT_VALUE_GAME_ID = "gameId" ;

    //参数-param
    public static final String EVENT_PARAM_STATE = "_state";
    /**
     * Parameter keys follow no single naming style. Most are camelCase, but game_stage and
     * monitor_networkAccess use underscores, and _state above starts with one, so copy them
     * exactly when adding or matching keys.
     */
    public static final String EVENT_PARAM_GAME_ISV = "gameIsv";
    public static final String EVENT_PARAM_REQUESTID = "requestId";
    public static final String EVENT_PARAM_START_SEQ = "startSeq";
    public static final String EVENT_PARAM_VMID = "vmID";
    public static final String EVENT_PARAM_API = "api";
    public static final String EVENT_PARAM_PARAMS = "params";
    public static final String EVENT_PARAM_CODE = "code";
    public static final String EVENT_PARAM_MSG = "msg";
    public static final String EVENT_PARAM_CHAINID = "chainId";
    public static final String EVENT_PARAM_GAME_SESSION = "gameSession";
    public static final String EVENT_PARAM_INSTANCEID = "instanceId";
    public static final String EVENT_PARAM_DISPATCH_MODE = "dispatchMode";
    public static final String EVENT_PARAM_CLIENT_RESOLUTION = "clientResolution";
    public static final String EVENT_PARAM_REAL_RESOLUTION = "realResolution";
    public static final String EVENT_PARAM_GAME_STAGE = "game_stage";
    /**
     * There are three distinct timestamp keys, and nothing here ties any of them to a unit or a
     * clock.
     */
    public static final String EVENT_PARAM_CLIENT_TIMESTAMP = "clientTimestamp";
    public static final String EVENT_PARAM_TIMESTAMP = "timestamp";
    public static final String EVENT_PARAM_TIMESTAMP_OFFSET = "timestampOffset";
    public static final String EVENT_PARAM_JANKDATA = "jankData";
    public static final String EVENT_PARAM_STUTTER = "stutter";
    public static final String EVENT_PARAM_TRACK_INFO = "trackInfo";
    public static final String EVENT_PARAM_MONITOR_NETWORK_ACCESS = "monitor_networkAccess";
    public static final String EVENT_PARAM_AREAID = "areaId";
    public static final String EVENT_PARAM_REGIONID = "regionId";
    public static final String EVENT_PARAM_ISP = "isp";
    public static final String EVENT_PARAM_RESTART_TYPE = "restartType";
    /**
     * restartReason pairs by name with EVENT_VALUE_RESTART_REASON below. That is the only value
     * constant defined in this class.
     */
    public static final String EVENT_PARAM_RESTART_REASON = "restartReason";
    //value-reason
    public static final String EVENT_VALUE_RESTART_REASON = "byDesign";
}
