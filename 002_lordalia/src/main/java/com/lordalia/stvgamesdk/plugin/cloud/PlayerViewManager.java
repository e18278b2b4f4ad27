/*
 * Manages the cloud-streaming player windows of a stream app and relays events between the
 * streamed game and the local SDK. init builds every candidate window and hooks the activity
 * lifecycle. showRealPlayerView then picks one window as playerWindow from the configured SDK
 * sequence and dismisses the others that are showing. Game control, resolution changes and
 * outgoing messages all go to that one playerWindow, and do nothing while it is null. JSON events
 * from the game arrive through analysisEvent and become login, pay, logout or account events, and
 * their results go back to the game as JSON through sendCloudMessage.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;
import com.lordalia.pay.virtual.utils.LOG;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.business.GameAccountEvent;
import com.lordalia.stvgamesdk.plugin.business.LogoutEvent;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.AliPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.BaiDuPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.PriviLinPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton: every caller shares the same set of windows, the same active
 * playerWindow and the same lifecycle state.
 */
public class PlayerViewManager {

    private static final String TAG ="PlayerViewManager";
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PlayerViewManager instance;
    private Activity mainActivity;
    /**
     * The active window, either one of the three windows below or null. dismissAllPlayerView and
     * stopGame clear it, and the next showRealPlayerView chooses again.
     */
    private BasePlayerWindow playerWindow;
    private BasePlayerWindow playerWindowBD;
    private BasePlayerWindow playerWindowAli;
    private BasePlayerWindow playerWindowHM;
    private boolean isInit;
    /**
     * Becomes true on the first pause of the main activity and is never reset in this class, so
     * every later start of that activity also calls onRestart.
     */
    private boolean isRestart=false;

    public static PlayerViewManager getInstance() {
        if (instance == null) {
            synchronized (MainPresenter.class) {
                if (instance == null) {
                    instance = new PlayerViewManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        if(!isStream()){
            return;
        }
        // Captured before the callbacks are registered, because isMainActivity compares every
        // lifecycle event against this exact reference.
        mainActivity = Launcher.activity;

        Application application = BaseApplication.getApplicationByReflection();
        // When reflection finds no Application, the windows are still created but no lifecycle
        // events are forwarded to them.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
       }
        showAllPlayerView();
        // Set only after all windows exist. An exception from the PriviLin window leaves it false.
        isInit = true;
    }

    public  void showRealPlayerView(){
      // Selection runs only while no window is active; once playerWindow is set, later calls skip
      // straight to the loading and show steps below.
      if (playerWindow==null){
          // Mapping here: 0 is PriviLin, 1 is Baidu, 2 is Ali. This differs from the codes returned
          // by getPlayerType.
          int type = MainPresenter.getInstance().getCloudSdkTypeSeq("hmy");
          LOG.CC("游戏分实例，游戏爆满加载成功 ： "+type);
          // Any sequence value other than 0, 1 or 2 matches no case, leaves playerWindow null and
          // ends in the 4130 message below.
          switch (type){
            case 0:
              //配置为海马时，走下面代码：
              if (playerWindowHM == null) {
                // Rebuilt lazily here when an earlier switch to another SDK dismissed and nulled
                // it.
                playerWindowHM = new PriviLinPlayerWindow(mainActivity);
              }
              playerWindow =playerWindowHM;
              // Unused windows are dismissed and nulled only when they are showing. A window that
              // is built but hidden keeps its reference; a nulled window is built again when its
              // SDK is chosen in a later session.
              if(playerWindowBD!=null&&playerWindowBD.isShowing()){
                playerWindowBD.dismiss();playerWindowBD=null;
              }
              if(playerWindowAli!=null&&playerWindowAli.isShowing()){
                playerWindowAli.dismiss();playerWindowAli=null;
              }
              break;
            case 1:
              //配置为百度时，游戏爆满加载成功，代码走这里：
              if (playerWindowBD == null) {
                try {
                  // Construction is guarded, so a failure leaves playerWindowBD null instead of
                  // throwing out of this method.
                  playerWindowBD = new BaiDuPlayerWindow(mainActivity);
                }catch (Exception e){
                  e.printStackTrace();
                  LOG.e(TAG,"BaiDuPlayerWindow is error");
                }
              }
              playerWindow =playerWindowBD;
              if(playerWindowHM!=null&&playerWindowHM.isShowing()){
                playerWindowHM.dismiss();playerWindowHM=null;
              }
              if(playerWindowAli!=null&&playerWindowAli.isShowing()){
                playerWindowAli.dismiss();playerWindowAli=null;
              }
              break;
            case 2:
              //配置为阿里时，走下面代码：
              if (playerWindowAli == null && hasAliCloudSdk()) {
                // Built only when the Ali service class is present; otherwise playerWindowAli
                // stays null.
                playerWindowAli = new AliPlayerWindow(mainActivity);
              }
              playerWindow =playerWindowAli;
              if(playerWindowHM!=null&&playerWindowHM.isShowing()){
                playerWindowHM.dismiss();playerWindowHM=null;
              }
              if(playerWindowBD!=null&&playerWindowBD.isShowing()){
                playerWindowBD.dismiss();playerWindowBD=null;
              }
              break;
          }
      }
      // No window for the chosen SDK (the Baidu window failed to build, or there is no Ali
      // SDK): the stream fails (4130) instead of starting.
      if (playerWindow == null) {
          MainPresenter.getInstance().onMessageReceive(4130);
          return;
      }
      // The loading state is set on every call, even when the window was already chosen and is
      // showing; show() runs only for a hidden window.
      playerWindow.onShowLoading();
      if (!playerWindow.isShowing()) {
        playerWindow.show();
      }

    }

    /**
     * 初始化所有云SDK的播放窗口
     */
    public void showAllPlayerView() {
        try {
          // Each call builds new window objects and replaces any earlier references, and it does
          // not touch playerWindow, which stays null until showRealPlayerView chooses.
          playerWindowBD = new BaiDuPlayerWindow(mainActivity);
        }catch (Exception e){
          e.printStackTrace();
          LOG.e(TAG,"BaiDuPlayerWindow is error");
        }
        // The PriviLin window is always created and is not guarded, so an exception here aborts init.
        playerWindowHM = new PriviLinPlayerWindow(mainActivity);
        /**
         * 只有存在阿里云SDK时才加载阿里云的播放窗口
         */
        if(hasAliCloudSdk()){
          // Windows are shown in the order Ali, then BaiDu, then PriviLin; the ones that exist all
          // end up showing.
          playerWindowAli = new AliPlayerWindow(mainActivity);
          if (!playerWindowAli.isShowing()) {
            playerWindowAli.show();
          }
        }

        // The null check covers a BaiDuPlayerWindow whose construction failed above.
        if (playerWindowBD != null && !playerWindowBD.isShowing()) {
            playerWindowBD.show();
        }

        if (!playerWindowHM.isShowing()) {
            playerWindowHM.show();
        }

    }

    /**
     * 移除所有云SDK的播放窗口
     */
    public void dismissAllPlayerView() {
        // Windows are only hidden, not nulled, so they can be shown again. Clearing playerWindow
        // forces the next showRealPlayerView to choose again, and getPlayerType then returns -1.
        if (playerWindowBD != null) {
           if ( playerWindowBD.isShowing()) {
               playerWindowBD.dismiss();
           }
        }
        if (playerWindowAli != null) {
            if ( playerWindowAli.isShowing()) {
              playerWindowAli.dismiss();
            }
        }

        if (playerWindowHM != null) {
            if ( playerWindowHM.isShowing()) {
              playerWindowHM.dismiss();
            }
        }
        playerWindow = null;
    }
    /**
     * Return codes: 0 is PriviLin, 1 is Ali, 2 is Baidu, and -1 when none is showing. If several are
     * showing, the first in that order wins.
     */
    public int  getPlayerType(){
        // Example: right after showAllPlayerView all built windows are showing, so this returns 0
        // because the PriviLin window is checked first.
        if(playerWindowHM != null&&playerWindowHM.isShowing()){//0=海马云
            return 0;
        }else if(playerWindowAli != null&&playerWindowAli.isShowing()){ //1=阿里云
            return  1;
        }else if(playerWindowBD != null&&playerWindowBD.isShowing()){ //2=百度云
           return  2;
        }
        return  -1;
    }

    public void playGame(String packageName) {
        if(!isStream()){
            return;
        }
        // With no active window the package name is dropped, not queued; showRealPlayerView must
        // have chosen a window first.
        if (playerWindow != null) {
            playerWindow.playGame(packageName);
        }
    }

    public void stopGame() {
        if(!isStream()){
            return;
        }
        if (playerWindow != null) {
            // The window is stopped but not dismissed. Clearing the reference makes later
            // forwarding calls no-ops until showRealPlayerView runs again.
            playerWindow.stopGame();
            playerWindow = null;
        }
    }

    public void onStreamStopBackground(boolean isStreamStopBackground) {
        if(!isStream()){
            return;
        }
        if (playerWindow != null) {
            playerWindow.onStreamStopBackground(isStreamStopBackground);
        }
    }

    private boolean isStream() {
        return CloudUtil.isStreamApp();
    }

    public void analysisEvent(String parseData) {
        // The raw text goes to MainPresenter as type 12291 before parsing, so input that cannot be
        // parsed and events not handled below still reach it.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 12291);
        bundle.putString("data", parseData);
        MainPresenter.getInstance().onMessageReceive(bundle);


        Log.i("sjy", "player analysisEvent:" + parseData);
        ApiEventMsg bean = GsonUtil.parseJsonToBean(parseData,ApiEventMsg.class);
        // Malformed JSON, or a message without an event name, ends processing after the forward
        // above.
        if(bean==null||bean.getEvent()==null){
            return;
        }
        Log.i("sjy", "player analysisEvent bean:" + bean.getEvent());
        if ("login".equals(bean.getEvent())) {
            LoginInfo4Cloud info = MainPresenter.getInstance().getLoginInfo();
          // Only a status of 1 is reset to 0 before the new login runs; any other status is left
          // as it is.
          if(info.getLoginStatus() == 1){info.setLoginStatus(0);
          }
            login();
            // After the login event starts, the closed-module data is fetched and sent to the game
            // asynchronously.
            getGameCloseModule(bean.getEvent());
        } else if ("pay".equals(bean.getEvent())) {
            Map<String, Object> value = bean.getValue();
            // The casts require each field to be a JSON string or to be absent (null). Money must
            // also parse as a number in pay.
            pay((String) value.get("orderId"), (String) value.get("goodsId"),
                (String) value.get("money"), (String) value.get("payDesc"),
                (String) value.get("attach"));
        } else if ("logout".equals(bean.getEvent())) {
            // The type is compared as text (a JSON number, read by Gson as 0.0, as its int). Values
            // other than "0" and "1" are silently ignored.
            Object value = bean.getValue().get("type");
            // Example: {"type":1} gives Gson's 1.0, then intValue 1, then "1", so logout(1) runs;
            // {"type":"1"} reaches the same branch as text.
            String type = value instanceof Number ? String.valueOf(((Number) value).intValue()) : String.valueOf(value);
            if ("0".equals(type)) {
                logout(0);
            } else if ("1".equals(type)) {
                logout(1);
            }
        } else if ("setGameAccount".equals(bean.getEvent())) {
            Map<String, Object> value = bean.getValue();
            // The casts require roleName, roleId, serverId and serverName to be JSON strings or
            // absent.
            GameAccount gameAccount = new GameAccount((String) value.get("roleName"), (String) value.get("roleId"),
                (String) value.get("serverId"), (String) value.get("serverName"));
            setGameAccount(gameAccount);
        } else if ("transmitFile".equals(bean.getEvent())) {
            //小型文件传输
            MainPresenter.getInstance().onHmCloudMessage(parseData);
        } else if ("transmitBigFile".equals(bean.getEvent())) {
            // 大型文件传输
            MainPresenter.getInstance().onHmCloudMessage(parseData);
        }
    }

    public void sendCloudMessage(String message) {
        LOG.i(TAG, "message:" +message);
        // Messages sent while no window is active are silently dropped.
        if (null != playerWindow) {
            playerWindow.sendCloudMessage(message);
        }
    }

    /**
     * 登录
     */
    private void login() {
        new UserLoginEvent().run();
    }

    public void sendLoginResult(LoginInfo4Cloud loginInfo) {
        if(!isStream()){
            return;
        }
        ApiEventMsg eventMsg = new ApiEventMsg("login");
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", loginInfo.getLoginType());
        map.put("userName", loginInfo.getUserName());
        map.put("accessToken", loginInfo.getAccessToken());
        // vMacNum and uuidInt are always sent as 0; only the login type, user name and token come
        // from loginInfo.
        map.put("vMacNum", 0);
        map.put("uuidInt", 0);
        eventMsg.setValue(map);
        sendCloudMessage(GsonUtil.bean2Json(eventMsg));
        UMEvent.onEvent(mainActivity,"end_xiaoy_login","success");
    }

    /**
     * 注销
     */
    private void logout(int type) {
        if(!isStream()){
            return;
        }
        LogoutEvent logoutEvent = new LogoutEvent();
        logoutEvent.setData(String.valueOf(type));
        logoutEvent.run();
    }

    public void sendLogoutSuccess() {
        if(!isStream()){
            return;
        }
        ApiEventMsg eventMsg = new ApiEventMsg("logoutSuccess");
        sendCloudMessage(GsonUtil.bean2Json(eventMsg));
        // After the game is told the logout succeeded, a new UserLoginEvent starts at once.
        login();
    }

    public void sendLogoutFailure() {
        if(!isStream()){
            return;
        }
        ApiEventMsg eventMsg = new ApiEventMsg("logoutFailure");
        Map<String, Object> map = new HashMap<>();
        // The failure always carries code -1 with a fixed message, whatever caused it.
        map.put("code", -1);
        map.put("message", "注销失败");
        eventMsg.setValue(map);
        sendCloudMessage(GsonUtil.bean2Json(eventMsg));
    }

    /**
     * 支付
     */
    private void pay(String orderId, String goodsId, String money, String payDesc, String attach) {
        if(!isStream()){
            return;
        }
        StvPayInfo payInfo = new StvPayInfo();
        payInfo.setOrderId(orderId);
        // The device form is chosen by DensityUtil.isPhone on the main activity and sent as
        // "Phone" or "TV".
        payInfo.setTvOrPhone(DensityUtil.isPhone(mainActivity) ? "Phone" : "TV");
        // Money must be a decimal string, for example "6.00" giving 6.0; a null or non-numeric
        // value throws here and no pay event is run.
        payInfo.setTotalFee(Double.valueOf(money));
        payInfo.setDetail(payDesc);
        payInfo.setBody(payDesc);
        payInfo.setNotifyUrl("");
        payInfo.setCpName("小y游戏");
        if (!TextUtils.isEmpty(attach)) {
            try {
                // URL-decoding turns, for example, "a%3Db" into "a=b". UTF-8 is a standard
                // charset, so the catch is not expected to run; if it did, attach would keep its
                // undecoded text. A null or empty attach leaves the field unset.
                attach = URLDecoder.decode(attach, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            payInfo.setAttach(attach);
        }
        payInfo.setGoodsId(goodsId);
        StvPayEvent stvPayEvent = new StvPayEvent();
        // The pay info is handed over as JSON text, not as an object.
        stvPayEvent.setData(GsonUtil.bean2Json(payInfo));
        stvPayEvent.run();
    }

    public void sendPayResult(int code, int resultCode, String messageOrOrderCode) {
        if(!isStream()){
            return;
        }
        // Only codes 0 and 2 produce a reply to the game; any other code is ignored.
        if (code != 0 && code != 2) {
            return;
        }
        // The third argument means an order code when resultCode is 0, and an error message
        // otherwise. Example: (2, 5, "x") sends payFailure with code 5 and message "x", and logs
        // the event label "5x".
        if (resultCode == 0) {
            Log.i(TAG, "orderCode:" + messageOrOrderCode);
            ApiEventMsg eventMsg = new ApiEventMsg("paySuccess");
            Map<String, Object> map = new HashMap<>();
            map.put("orderCode", messageOrOrderCode);
            eventMsg.setValue(map);
            sendCloudMessage(GsonUtil.bean2Json(eventMsg));
            UMEvent.onEvent(mainActivity,"pay_success");
        } else {
            Log.i(TAG, "pay onFailure code:" + resultCode + " message:" + messageOrOrderCode);
            ApiEventMsg eventMsg = new ApiEventMsg("payFailure");
            Map<String, Object> map = new HashMap<>();
            map.put("code", resultCode);
            map.put("message", messageOrOrderCode);
            eventMsg.setValue(map);
            sendCloudMessage(GsonUtil.bean2Json(eventMsg));
            UMEvent.onEvent(mainActivity,"pay_failed",   resultCode + messageOrOrderCode);
        }
    }

    /**
     * 设置游戏账户信息
     */
    private void setGameAccount(GameAccount gameAccount) {
        GameAccountEvent gameAccountEvent = new GameAccountEvent();
        gameAccountEvent.setData(GsonUtil.bean2Json(gameAccount));
        gameAccountEvent.run();
    }

    /**
     * Both fields are set by message type 4116. yts_function_open is false until the first 4116
     * arrives, so 4114 does nothing before then.
     */
    private String packageName;
    private boolean yts_function_open;

    public void onBusinessMessage(Bundle msg) {
        // A bundle without "type" yields 0, which falls through to the default log.
        int type = msg.getInt("type");
        switch (type) {
            case 4100:
                break;
            case 12290:
                Launcher.getInstance().exitSystem();
                LOG.e("sjy", "未匹配的类型 = " + type);
                break;
            case 4113:
                // The index is passed on unchanged; switchResolution ignores it while no window is
                // active.
                final int index = msg.getInt("index");
                switchResolution(index);
                break;
            case 4114:
                if(!yts_function_open){
                    return;
                }
                stopGame();
                break;
            case 4115:
                Launcher.getInstance().exitSystem();
                break;
            case 4116://播流端发送过来的包名
                // The package name is stored even when playGame then does nothing because no
                // window is active.
                packageName = msg.getString("packageName");
                yts_function_open = msg.getBoolean("yts_function_open");
                LOG.i("sjy","打印播流端发送过来的包名="+ packageName);
                playGame(packageName);
                break;
            case 4117:
            case 4119:
                break;
            case 4118:
                msg.getInt("usableTime");
                break;
            default:
                LOG.e("sjy", "未匹配的类型 = " + type);
                break;
        }
    }

    /**
     * Forwards to the active window only; calls made while playerWindow is null are lost.
     */
    private void switchResolution(int index) {
        if (playerWindow != null) {
            playerWindow.switchResolution(index);
        }
    }

    public void switchStreamType(StreamType streamType, OnSwitchStreamTypeListener onSwitchStreamTypeListener) {
        if (playerWindow != null) {
            playerWindow.switchStreamType(streamType, onSwitchStreamTypeListener);
        }
    }

    public boolean isNotOldSdk() {
        // Reports false whenever no window is active, whatever the SDK type would be.
        if (null!=playerWindow) {
            return playerWindow.isNotOldSdk();
        }
        return  false;
    }

    public void getGameCloseModule(String by) {
        LOG.i(TAG,"getGameClosedModule by:"+by);
        // The request is asynchronous, so the reply goes to whichever window is active when it
        // arrives, and is dropped if none is.
        Api.getGameClosedModule(new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                LOG.i("JsonCallback","getGameClosedModule："+response);
                // 返回内容不为空时，才把数据发给游戏方
                if (!TextUtils.isEmpty(response)) {
                    ApiEventMsg msg = new ApiEventMsg("gameChannelInfo");
                    Map<String, Object> map = new HashMap<>();
                    map.put("appId", Launcher.mAppId);
                    map.put("appChannel", Launcher.mChannel);
                    map.put("gameClosedModule", response);
                    msg.setValue(map);
                    sendCloudMessage(GsonUtil.bean2Json(msg));
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Forwards only the main activity's lifecycle to the active window; events from other
     * activities are logged and ignored.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LOG.i(TAG, "onActivityCreated" +activity);

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // 当界面从后台返回 stop 时期的回调 resume
            LOG.i(TAG, "onActivityStarted" +activity);
            if (!isMainActivity(activity)) {
                return;
            }
            // onRestart comes before onStarted, and only after at least one pause. The first start
            // after init calls onStarted alone.
            if(isRestart && playerWindow!=null){
                LOG.i(TAG, "onActivityOnRestart");
                playerWindow.onRestart();
            }
            if (null != playerWindow) {
                playerWindow.onStarted();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LOG.i(TAG, "onActivityResumed" +activity);
            if (!isMainActivity(activity)) {
                return;
            }
            if(null != playerWindow){
                playerWindow.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LOG.i(TAG, "onActivityPaused" +activity);
            if (!isMainActivity(activity)) {
                return;
            }
            // The flag is set before the window check, so a pause with no active window still
            // marks later starts as restarts.
            isRestart =true;
            if(null != playerWindow){
                playerWindow.onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LOG.i(TAG, "onActivityStopped" +activity);
            if (!isMainActivity(activity)) {
                return; // 只处理当前的activity
            }
            if(null != playerWindow){
                playerWindow.onStop();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LOG.i(TAG, "onActivitySaveInstanceState" +activity);

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LOG.i(TAG, "onActivityDestroyed" +activity);
            if (!isMainActivity(activity)) {
                return;
            }
            // 在主activity destroy的时候，销毁流的逻辑
            PlayerViewManager.getInstance().stopGame();
        }
    };
    private boolean isMainActivity(Activity activity) {
        // Compares references, so a new instance of the same activity class does not count as the
        // main activity.
        return mainActivity == activity;
    }

    public static boolean hasAliCloudSdk(){
        // Checks, by class name, whether the Ali cloud game service is present; both
        // showAllPlayerView and showRealPlayerView build AliPlayerWindow only when this is true.
        return DatConfigManager.getInstance().hasTargetClass("com.alibaba.cloudgame.service.CloudGameService");
    }
}
