/*
 * Records the foreground activity's class name in UiName and decides when the game has ended.
 * exitStatus turns true when the game activity resumes while the user is logged in. When that
 * activity is destroyed while finishing, with the flag set, PostStateThread.stopLoginLimit is
 * called. setExitStatus lets other code change the flag at any time.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UiName;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 监听宿主的 Activity 生命周期: 记录前台界面; 准许退出时 (登录完成后) 游戏入口界面关闭即为退出游戏,
 * 停止防沉迷在线统计. 跳到外部支付界面前不准许退出, 游戏界面回到前台后按登录状态恢复.
 */
public class ActivityLifeCallback implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifeCallback";
    /**
     * Static and volatile, because callers outside the lifecycle callbacks write it too.
     */
    private static volatile boolean exitStatus;

    public static void setExitStatus(boolean canExit) {
        exitStatus = canExit;
    }

    public void listenActivityLifeCallback() {
        // Launcher.activity must be non-null here; its class name is recorded before the first
        // resume callback can arrive.
        Activity activity = Launcher.activity;
        // 启动插件的游戏界面此时在前台
        UiName.setCurrent(activity.getClass().getName());
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    private static boolean isGameActivity(Activity activity) {
        return activity != null && activity == Launcher.activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        UiName.setCurrent(activity.getClass().getName());
        // Here the flag is only raised, never cleared. Example: a resume while logged out keeps it
        // false; the next resume after login sets it true, and it stays true until
        // setExitStatus(false).
        if (isGameActivity(activity) && !exitStatus) {
            Launcher launcher = Launcher.getInstance();
            exitStatus = launcher != null && launcher.isLogin();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An activity recreated after a configuration change is not finishing, so that does not
        // count as an exit.
        if (isGameActivity(activity) && activity.isFinishing() && exitStatus) {
            LOG.i(TAG, "游戏退出");
            PostStateThread.getInstance().stopLoginLimit();
        }
    }
}
