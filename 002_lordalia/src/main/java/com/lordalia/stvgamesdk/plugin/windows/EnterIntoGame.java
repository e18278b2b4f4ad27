/*
 * A "enter game" button dialog that cannot be closed with the back key. A static field tracks the
 * one instance being shown, so showing a new one closes the old one, and dissmissEnterBtn closes
 * whichever is current from anywhere.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 登录完成后的"进入游戏"按钮 (TV): 按下回调 onNext(); 不能用返回键关闭.
 * 当前显示的按钮可由 dissmissEnterBtn() 关闭 (注销, 释放 SDK 时).
 */
public class EnterIntoGame extends BaseDialog {
    /**
     * The instance shown last through show(Activity); null when none is tracked.
     */
    private static EnterIntoGame current;
    private EnterIntoGameCallback callback;

    public interface EnterIntoGameCallback {
        void onNext();
    }

    public EnterIntoGame(Activity activity) {
        super(activity);
        setContentView(R.layout.wina_enter_into_game);
        setCancelable(false);
        findViewById(R.id.enter_into_game_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNext();
                }
            }
        });
    }

    public void setCallback(EnterIntoGameCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // The activity is only checked here; the dialog itself lives on the activity given to the
        // constructor.
        if (activity == null || activity.isFinishing()) return;
        // Closes any earlier button before this one becomes current, so at most one is shown
        // through this method.
        dissmissEnterBtn();
        current = this;
        show();
        findViewById(R.id.enter_into_game_btn).requestFocus();
    }

    @Override
    public void dismiss() {
        // Cleared only when this is the current one, so dismissing an older dialog does not forget
        // a newer one.
        if (current == this) {
            current = null;
        }
        super.dismiss();
    }

    public static void dissmissEnterBtn() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }
}
