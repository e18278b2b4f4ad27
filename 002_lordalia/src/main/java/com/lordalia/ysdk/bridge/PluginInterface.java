package com.lordalia.ysdk.bridge;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 宿主调用插件的接口 (Launcher 实现)
 */
public interface PluginInterface {
    void userLoginByCpp();

    void showLoginTv();

    void showLoginWeichat(View v);

    void thirdLogin();

    void callThirdLoginByGame(String loginName, String accessToken, int age);

    boolean isLogin();

    int getLoginType();

    String getUserName();

    String getAccessToken();

    void checkSyncAccountPage();

    boolean isSyncAccountTime();

    void logoutSuccess();

    void logoutFailed();

    void showExit(int type);

    void onShowExit(int type);

    void exitSystem();

    void onExit();

    void onMessage(String msg);

    void onSceneChange(String scene);

    void onPluginMessage(String message);

    void payCallBack(int payType, int status, String message);

    void thirdPayComplete(String orderId, String price, boolean isPayOk);

    void test(String test);

    void setIsTvOpt(boolean control);

    void requsetWxLoginInfo(Context context, BaseResp resp);

    void startScanner(String... params);

    void onResume(Context context);

    void onPause(Context context);

    void onStart(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onKillProcess(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
