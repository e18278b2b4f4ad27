/*
 * Shows a user name label at the top right of the current Activity's content view. One
 * process-wide instance follows the last Activity passed to getInstance; the label is inflated
 * once per Activity and reused, and all view changes are posted to the main-thread handler so they
 * run in call order.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 游戏画面右上角的当前用户名
 */
public class UserNameManager {
    private static UserNameManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private TextView nameView;

    public static synchronized UserNameManager getInstance(Context context) {
        if (instance == null) instance = new UserNameManager();
        // Non-Activity contexts and the already-bound Activity leave the current label alone.
        if (context instanceof Activity && context != instance.activity) {
            // 换了 Activity: 旧的视图从旧界面上拿掉, 之后在新界面上重建
            instance.remove(instance.nameView);
            instance.nameView = null;
            instance.activity = (Activity) context;
        }
        return instance;
    }

    public void show(final String userName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips quietly when no Activity is bound or it is finishing.
                if (activity == null || activity.isFinishing()) return;
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content == null) return;
                if (nameView == null) {
                    nameView = (TextView) LayoutInflater.from(activity).inflate(R.layout.util_user_name, content, false);
                }
                nameView.setText(userName);
                // A label that is already attached only gets new text, so repeated calls don't add
                // duplicates.
                if (nameView.getParent() == null) {
                    content.addView(nameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
            }
        });
    }

    public void hide() {
        // nameView is kept, so a later show re-attaches the same label.
        remove(nameView);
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
