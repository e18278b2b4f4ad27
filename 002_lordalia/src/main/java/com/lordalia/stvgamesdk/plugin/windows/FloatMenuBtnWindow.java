/*
 * Keeps one floating menu button on the game's screen, stored in a static field. showFloatMenuBtn
 * creates it and claims the field at once, but builds and attaches it on the main thread;
 * refreshFloatMenuBtn and dismissFloatMenuBtn work on the same field. Because the field is set
 * before the UI work and cleared before removal, a dismiss that comes before a pending show has
 * run stops that show. The button is added to the Activity's content view, cannot take focus, and
 * opens the user centre on click.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

/**
 * 登录后游戏画面左边的悬浮菜单按钮, 点击打开用户中心.
 * 按钮加在宿主 Activity 的内容布局上, 不抢焦点, 不影响游戏的按键.
 */
public class FloatMenuBtnWindow {
    private static final String TAG = "FloatMenuBtnWindow";
    /**
     * Posts work to the main thread when a caller is on another thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The single button; its context is always the Activity it was made for.
     */
    private static TextView floatBtn;

    /** 已结束的 Activity 上的按钮不算: 播流端退出只结束 Activity, 进程还在, 下一局的画面要加自己的按钮 */
    public static boolean isFloatShowing() {
        // The cast holds because the button is always created with an Activity.
        return floatBtn != null && !((Activity) floatBtn.getContext()).isFinishing();
    }

    /**
     * @param isFloatMenuNeedShow 悬浮窗开关 (在线参数); 关着时不显示
     */
    public static void showFloatMenuBtn(final Activity activity, boolean isFloatMenuNeedShow) {
        LOG.i(TAG, "showFloatMenuBtn: " + isFloatMenuNeedShow);
        // Nothing is done when the switch is off or a live button already exists.
        if (activity == null || !isFloatMenuNeedShow || isFloatShowing()) {
            return;
        }
        final TextView btn = new TextView(activity);
        // Claimed before the main-thread work runs, so a second call sees a button already
        // showing.
        floatBtn = btn;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A dismiss or a newer show between posting and running has replaced or cleared
                // the field.
                if (floatBtn != btn) {
                    return; // 显示前已被关掉
                }
                // A 56dp square, 8dp from the left edge and centred vertically.
                int size = dp(activity, 56);
                btn.setText(R.string.winb_float_btn);
                btn.setTextColor(activity.getResources().getColor(R.color.winb_text));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                btn.setGravity(Gravity.CENTER);
                // Not focusable, so the game keeps the remote's key focus; the button only reacts
                // to touch.
                btn.setFocusable(false);
                btn.setBackgroundResource(SubjectManager.getInstance().getFloatIcon());
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserCenterDialog.showUserCenter(activity);
                    }
                });
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL);
                lp.leftMargin = dp(activity, 8);
                // The Activity's content frame, so the button sits above the game's own views.
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.addView(btn, lp);
            }
        });
    }

    /**
     * 重新登录后刷新: 图标按当前状态重取, 放到最上层
     */
    public static void refreshFloatMenuBtn() {
        // A local copy, because the field can be cleared before the posted work runs.
        final TextView btn = floatBtn;
        if (btn == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                btn.setBackgroundResource(SubjectManager.getInstance().getFloatIcon());
                // Raises the button above views the game may have added after it.
                btn.bringToFront();
            }
        });
    }

    public static void dismissFloatMenuBtn() {
        final TextView btn = floatBtn;
        // Cleared at once, so isFloatShowing is false straight away and a pending show finds the
        // field changed and stops.
        floatBtn = null;
        if (btn == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The button may never have been attached if its show was stopped.
                if (btn.getParent() instanceof ViewGroup) {
                    ((ViewGroup) btn.getParent()).removeView(btn);
                }
            }
        });
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the work runs at once; otherwise it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static int dp(Activity activity, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
