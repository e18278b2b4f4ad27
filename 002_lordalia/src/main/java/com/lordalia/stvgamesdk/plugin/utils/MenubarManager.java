/*
 * Shows a single text bar at the top of the current Activity's content view and hides it again
 * SHOW_TIME milliseconds after the latest show. One process-wide instance is rebound to whichever
 * Activity is passed to getInstance, and the marquee text is held in a static field set by
 * setMarqueeContent, shared across Activities. All view work is posted to the main-thread handler,
 * so show and remove steps run in the order they were called, and the bar is inflated once per
 * Activity and reused between shows.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;

/**
 * 顶部提示条 (跑马灯): 显示 setMarqueeContent 给的内容, 一段时间后自动收起
 */
public class MenubarManager {
    private static final String TAG = "MenubarManager";
    /**
     * 20 000 ms, so 20 seconds after the latest show.
     */
    private static final long SHOW_TIME = 20_000;
    private static MenubarManager instance;
    private static MarqueeBean.MarqueeBeanData marqueeContent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private View barView;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideMenuBar();
        }
    };

    public static synchronized MenubarManager getInstance(Context context) {
        if (instance == null) instance = new MenubarManager();
        // A non-Activity context, or the Activity already bound, leaves the binding unchanged; the
        // old view's removal is posted, so it runs on the main thread ahead of any later show.
        if (context instanceof Activity && context != instance.activity) {
            // 换了 Activity: 旧的视图从旧界面上拿掉, 之后在新界面上重建
            instance.remove(instance.barView);
            instance.barView = null;
            instance.activity = (Activity) context;
        }
        return instance;
    }

    public static void setMarqueeContent(MarqueeBean.MarqueeBeanData data) {
        marqueeContent = data;
    }

    /** 是否有可显示的跑马灯内容 */
    public static boolean isMarqueeOpen() {
        return marqueeContent != null && !TextUtils.isEmpty(marqueeContent.getContent());
    }

    public void showMenuBar() {
        if (!isMarqueeOpen()) {
            LOG.i(TAG, "没有跑马灯内容");
            return;
        }
        showMenuBar(marqueeContent.getContent());
    }

    /** 显示一条提示 (不改跑马灯内容) */
    public void showMenuBar(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) return;
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content == null) return;
                if (barView == null) {
                    barView = LayoutInflater.from(activity).inflate(R.layout.util_menubar, content, false);
                }
                if (barView.getParent() == null) {
                    content.addView(barView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
                }
                TextView tv = barView.findViewById(R.id.util_menubar_text);
                tv.setText(text);
                // Selected state lets a marquee-ellipsized TextView scroll.
                tv.setSelected(true);
                LOG.i(TAG, "showMenuBar: " + text);
                // Dropping the pending hide first means each show restarts the countdown, so
                // back-to-back shows keep the bar up 20 s after the last one.
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, SHOW_TIME);
            }
        });
    }

    public void hideMenuBar() {
        handler.removeCallbacks(hideRunnable);
        // barView is kept, so the next show re-attaches the same view instead of inflating a new
        // one.
        remove(barView);
    }

    private void remove(final View view) {
        if (view == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            }
        });
    }
}
