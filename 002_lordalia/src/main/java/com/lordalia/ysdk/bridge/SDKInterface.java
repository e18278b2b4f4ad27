package com.lordalia.ysdk.bridge;

import java.util.Map;

/**
 * 插件回调宿主的接口 (宿主实现)
 */
public interface SDKInterface {
    void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt);

    void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String nickName);

    void thirdLoginComplete(boolean success);

    void logoutSuccess();

    void logoutFailed();

    /** payType 0 内置支付, 1 免支付, 2 渠道 SDK; status 0 成功, -1 失败, -2 取消 */
    void payCallBack(int payType, int status, String msg);

    void onPluginMessage(String message);

    void onEventValue(String eventId, String label, Map<String, String> map, int value);

    void onExit();
}
