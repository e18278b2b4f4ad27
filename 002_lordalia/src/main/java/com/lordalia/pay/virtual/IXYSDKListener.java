package com.lordalia.pay.virtual;

/**
 * 虚拟层回调. 码: 1/2 初始化成功/失败; 4/5/6 登录成功/失败/取消 (4 带 ThirdLogin JSON);
 * 8 注销; 10/11/12/13 支付成功/失败/取消/未知; 14 退出
 */
public interface IXYSDKListener {
    /**
     * Each callback passes a code from the table above together with a message.
     */
    void onInitResult(int code, String msg);

    void onLoginResult(int code, String msg);

    void onPayResult(int code, String msg);

    void onLogout(int code, String msg);

    void onSwitchAccount(int code, String msg);
}
