/*
 * A small, undimmed window at the top-right corner that points the player to earning points in the
 * user center. It appears at most once: show() checks and sets a stored flag, and
 * setShowScoreGuide sets the same flag from elsewhere so the ball is then skipped.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * 积分引导球: 屏幕右上角的小球, 告诉玩家在个人中心做任务赚积分. 积分引导 (本球或广告引导) 只做一次,
 * 做过后记在偏好里, 之后 show() 不再显示.
 */
public class ScoreGuideBallWindow extends BaseDialog {
    private static final String KEY_SCORE_GUIDE_SHOWN = "score_guide_shown";

    public ScoreGuideBallWindow(Activity activity) {
        super(activity);
        setContentView(R.layout.wina_score_guide_ball);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP | Gravity.END);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        findViewById(R.id.score_guide_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 记下积分引导已做过 */
    public static void setShowScoreGuide() {
        // With no activity there is no preference store to write to, so the flag stays unset.
        if (Launcher.activity == null) return;
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(KEY_SCORE_GUIDE_SHOWN, true);
    }

    @Override
    public void show() {
        if (PreferenceUitl.getInstance(getContext()).getBoolean(KEY_SCORE_GUIDE_SHOWN, false)) return;
        // The flag is saved before the window appears, so every later show() returns at once, even
        // if this one is closed right away.
        PreferenceUitl.getInstance(getContext()).saveBoolean(KEY_SCORE_GUIDE_SHOWN, true);
        super.show();
        findViewById(R.id.score_guide_ok).requestFocus();
    }
}
