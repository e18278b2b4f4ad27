/*
 * Shared constant values for the game SDK plugin: numeric and letter codes for yes/no, fund,
 * order, payment, price and discount types, keys for stored values and launch parameters,
 * broadcast action names, platform labels, companion states and feature switch names. The class
 * holds no mutable state; each field is static and final, so callers compare against these values
 * or use them as keys. Code that writes a key or sends an action must use the same string as the
 * code that reads it.
 */
package com.lordalia.stvgamesdk.plugin.constant;

public class Constant {

    /**
     * Boxed Integer codes: YES is 1, NO is 0 and N0_VALUE is -1, a third value distinct from both;
     * compare them with equals or after unboxing, since == between Integer objects compares
     * references.
     */
    public static final Integer YES = 1;
    public static final Integer NO = 0;
    public static final Integer N0_VALUE = -1;

    /**
     * Letter counterparts of the yes/no codes, for fields that store a one-letter flag.
     */
    public static final String FLAG_YES = "Y";
    public static final String FLAG_NO = "N";

    /**
     * Fund type labels spelled with COIN, unlike PAY_Y_CION and PAY_RMB below, so values from the
     * two groups never compare equal.
     */
    public static final String FUND_TYPE_YCOIN = "Y_COIN";
    public static final String FUND_TYPE_RCOIN = "R_COIN";


    /**
     * Order status codes, numbered upward from 1 at creation.
     */
    public static final Integer ORDER_STATUS_CREATE = 1;
    public static final Integer ORDER_STATUS_CONFIRM = 2;
    public static final Integer ORDER_STATUS_PAYMENT = 3;
    public static final Integer ORDER_STATUS_COMPLETE = 3;

    // 订单支付方式（1：Y币支付；2：优惠券支付；3：R币支付）
    public static final Integer ORDER_PAY_TYPE_YCION = 1;
    public static final Integer ORDER_PAY_TYPE_COUPON = 2;
    public static final Integer ORDER_PAY_TYPE_RCION = 3;

    /**
     * The same letter can appear in several groups here: ORDER_PRICE_TYPE_REQUEST and
     * COMMON_RECHARGE are both R, and DISCOUNT_TYPE_YCION and FLAG_YES are both Y. The meaning
     * therefore comes from the field being read, not from the letter alone.
     */
    public static final String ORDER_PRICE_TYPE_REQUEST = "R";
    public static final String ORDER_PRICE_TYPE_SOURCE = "S";

    public static final String DISCOUNT_TYPE_COUPON = "C";
    public static final String DISCOUNT_TYPE_YCION = "Y";


    /**
     * A rate of 1.00 leaves a price unchanged when multiplied: 50 × 1.00 = 50, while a rate of
     * 0.80 would give 40.
     */
    public static final Double DEFAULT_DISCOUNT_RATE = 1.00;//默认折扣率
    /**
     * Payment labels spelled CION, which differ from the FUND_TYPE values above.
     */
    public static final String PAY_Y_CION = "Y_CION";
    public static final String PAY_RMB = "R_CION";

    // 关闭页面广播
    public static final String CLOSE_PAGE_ACTION = "com.lordalia.close.page";

    // 游戏启动参数
    public static final String GAME_LAUNCH = "game_launch";
    /**
     * Keys for launch parameters and launch-failure bookkeeping; a reader must use exactly the key
     * string the writer used.
     */
    public static final String GAME_LOCAL_START_TYPE = "local_start_type";
    public static final String GAME_LAUNCH_IS_FORCED_TYPE = "is_forced_startType";
    public static final String GAME_LAUNCH_FAIL_COUNT = "game_launch_fail_count";
    public static final String GAME_LAUNCH_FAIL_NO_REMIND = "game_launch_fail_no_remind";
    public static final String GAME_RUNNING = "game_running";
    public static final String SAVE_TO_LOCAL = "STR_TEMP";

    /**
     * Two package names for the game hall app. Each has a matching content URI below:
     * GAME_CONTENT_URI for the first name and GAME_CONTENT_URI_M for the _M name.
     */
    public static final String X_Y_GAME_HELL_PACKAGE_NAME = "com.lordalia.xiaoy";
    public static final String X_Y_GAME_HELL_PACKAGE_NAME_M = "com.xy51.xiaoy";

    //游戏大厅package_name的key
    public static final String KEY_PACKAGE_NAME = "packageName";
    //游戏大厅游戏中心地址
    public static final String GAME_CONTENT_URI = "content://com.lordalia.xiaoy.provider.StartGameProvider/game";

    public static final String GAME_CONTENT_URI_M = "content://com.xy51.xiaoy.provider.StartGameProvider/game";
    /***
     * 下载文件的进度
     */
    public static final String KEY_PROGRESS = "key_progress";

    /***
     * 启动任务的周期
     */
    public static final int PERIOD = 1;
    /**
     * 延迟定时器的延迟时间
     */
    public static final int DELAY = 1;

    /***
     * 平台区分值
     */
    public static final String ANDROID = "android";
    /**
     * Platform labels; ALL is its own string and not a combination of the others, so a check
     * against one platform does not match it.
     */
    public static final String TV = "tv";
    public static final String IOS = "ios";
    public static final String ALL = "all";
    public static final String PHONE = "phone";
    public static final String CLOUD = "cloud";
    public static final String H5_CLOUD = "h5_cloud";

    // 伴侣状态
    public static final int COUNTERPART_STATUS_IDLE = 0;
    /**
     * Companion states: 0 when idle, and 1 to 3 for the step still missing (download, install or
     * activation).
     */
    public static final int COUNTERPART_STATUS_NOT_DOWNLOAD = 1;
    public static final int COUNTERPART_STATUS_NOT_INSTALL = 2;
    public static final int COUNTERPART_STATUS_NOT_ACTIVATE = 3;

    /**
     * Keys and tags for stored flags and prompts.
     */
    public static final String COUNTERPART_PREFIX = "power_layer";
    public static final String USER_INFORMATION_PROTECTION = "user_information_protection";
    public static final String HAS_CHECKED_PRIVACY = "has_checked_privacy";
    public static final String VIP_EXPIRED_KEY = "vip_expired_key";
    public static final String DOWNLOAD_Y_GAME_HALL = "download_y_game_hall";
    public static final String INSTALL_Y_GAME_HALL = "install_y_game_hall";
    public static final String OPEN_Y_GAME_HALL = "open_y_game_hall";
    public static final String CHECK_Y_GAME_HALL_UPDATE = "check_y_game_hall_update";
    public static final String TIPS_BIND_PHONE = "tips_bind_phone";//绑定手机提示
    public static final String KEY_Y_GAME_HALL_DOWNLOAD_ID = "key_y_game_hall_download_id";

    /**
     * Names that identify presenter requests.
     */
    public static final String PRESENTER_GET_HANG_UP_CONFIG = "presenter_get_hang_up_config";
    public static final String PRESENTER_GET_COMPLETE_USER_INFO = "presenter_get_complete_user_info";

    public static final String MINE_CENTER = "mine_center";
    /**
     * 档期常量：常规消费
     */
    public static final String COMMON_CONSUME = "C";

    /**
     * 档期常量：常规充值
     */
    public static final String COMMON_RECHARGE = "R";

    public static final int QR_RADIUS = 6;

    /**
     * 活动常量
     */
    public static final String QR_URL = "https://www.lordalia.com/h5/crosEnd/?eventId=";
    /**
     * Status words for results and for open and close states.
     */
    public static final String SUCCESS = "success";
    public static final String CLOSE = "close";
    public static final String OPEN = "open";

    /**
     * 挂机伴侣配置相关常量
     */
    public static final String MAIN_CONFIG_COUNTER_PART_HANG_UP = "counterPartHangUp";
    public static final String HANG_UP_LAYER_FARM = "layer_farm";



    // 功能开关
    public static final String SWITCH_SYNC                   = "sync";
    /**
     * Feature switch names are matched as exact, case-sensitive strings, so FAQ in capitals and
     * moreGames in camel case must be sent exactly as written.
     */
    public static final String SWITCH_COUPON                 = "coupon";
    public static final String SWITCH_WALLET                 = "wallet";
    public static final String SWITCH_HELP                   = "help";
    public static final String SWITCH_STRATEGY               = "strategy";
    public static final String SWITCH_SHARE                  = "share";
    public static final String SWITCH_SETTING                = "setting";

    public static final String SWITCH_WEBACTIVITY            = "webActivity";
    public static final String SWITCH_CLOUD_GAMING_MEMBERSHIP = "cloud_gaming_membership";
    public static final String SWITCH_RESOLUTION             = "switchResolution";
    public static final String SWITCH_QUESTION               = "questionnaire";
    public static final String SWITCH_POINTS                 = "points";
    public static final String SWITCH_MORE_GAMES             = "moreGames";
    public static final String SWITCH_XIAOY_GAMES            = "xiaoyGames";
    public static final String SWITCH_MESSAGE_BOX            = "messageBox";
    public static final String SWITCH_DOWN_PHGAME            = "downPHGame";
    public static final String SWITCH_MEETACG                = "meetacg";
    public static final String SWITCH_FAQ                    = "FAQ";
    public static final String SWITCH_DOWNLOAD               = "downwhole";
    public static final String SWITCH_GIFT_PACKAGE           = "giftPackage";



    /**
    * 微端常量
    */
    public static final String CLOUD_GAME_CENTER = "cloudGameCenter";
    public static final String GAME_BOOSTER = "gameBooster";

    /**
     * 下载开始的广播action
     */
    public static final String ACTION_STV_GAME_DOWNLOAD_START = "ACTION_stv_game_download_start";

    /***
     * 下载进度更新的广播action
     **/
    public static final String ACTION_STV_GAME_DOWNLOAD_PROGRESS_CHANGE = "ACTION_stv_game_download_progress_change";


    /***
     * 下载失败的广播action
     **/
    public static final String ACTION_STV_GAME_DOWNLOAD_FAIL = "ACTION_stv_game_download_fail";

    /***
     * 下载完成的广播action
     **/
    public static final String ACTION_STV_GAME_DOWNLOAD_END = "ACTION_stv_game_download_end";

}
