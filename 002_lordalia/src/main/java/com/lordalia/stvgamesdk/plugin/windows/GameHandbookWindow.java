/*
 * Shows the online parameter game_handbook in a dialog with an OK button, at most once for the
 * same text. A hash of the text is stored in preferences; when the text changes, its hash usually
 * changes too and the handbook is shown again.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * 游戏手册 (操作说明): 内容是在线参数 game_handbook; 配了内容时在登录界面出来后显示,
 * 同样的内容只显示一次.
 */
public class GameHandbookWindow extends BaseDialog {
    private static final String KEY_GAME_HANDBOOK = "game_handbook";
    private static final String KEY_HANDBOOK_SHOWN = "game_handbook_shown";

    private GameHandbookWindow(Activity activity, String handbook) {
        super(activity);
        setContentView(R.layout.wina_game_handbook);
        ((TextView) findViewById(R.id.game_handbook_content)).setText(handbook);
        findViewById(R.id.game_handbook_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static void showHandbook(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        String handbook = OnlineConfigHelper.getInstance().getOnlineConfigParams(KEY_GAME_HANDBOOK);
        if (TextUtils.isEmpty(handbook)) return;
        // The same text always gives the same mark; an edited text gives a new mark and so is
        // shown once more.
        String mark = String.valueOf(handbook.hashCode());
        PreferenceUitl pref = PreferenceUitl.getInstance(activity);
        if (mark.equals(pref.getString(KEY_HANDBOOK_SHOWN, ""))) return;
        // Saved before showing, so the handbook counts as seen even if the dialog closes without
        // the OK button.
        pref.saveString(KEY_HANDBOOK_SHOWN, mark);
        GameHandbookWindow window = new GameHandbookWindow(activity, handbook);
        window.show();
        // Focus on OK lets a remote's confirm key close the dialog.
        window.findViewById(R.id.game_handbook_ok).requestFocus();
    }
}
