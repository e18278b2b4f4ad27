/*
 * Fetches a game notice from the server, keeps the latest one, and shows it in a dialog over
 * Launcher.activity. getGameNotice stores each response and clears the shown flag when the title
 * or content changes. A new notice can therefore appear again, but a repeat of the same notice
 * cannot. checkNotice shows the stored notice, or fetches first and shows it on success.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 游戏公告: 启动时取公告, 登录后 checkNotice 显示一次
 */
public class NoticeManager {
    private static final String TAG = "NoticeManager";
    private static final NoticeManager INSTANCE = new NoticeManager();
    /**
     * Null until a response arrives. It is overwritten on every response, including a null one.
     */
    private GameNoticeResult notice;
    /**
     * Set when the dialog opens. It is reset only when a notice with a different title or content
     * arrives.
     */
    private boolean shown;

    public interface NoticeManagerCallback {
        void onFinish(GameNoticeResult noticeResult);
    }

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void getGameNotice(final NoticeManagerCallback callback) {
        Api.getGameNotice(new JsonCallback<GameNoticeResult>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getGameNotice failed: " + e.getMessage());
                // A failed fetch leaves the stored notice and the shown flag untouched and reports
                // null.
                if (callback != null) callback.onFinish(null);
            }

            @Override
            public void onResponse(GameNoticeResult response) {
                // The check runs before the assignment below. For example, stored title A and new
                // title B clears shown, while the same title and content keeps it set, so the
                // dialog is not repeated.
                if (response != null && (notice == null || !sameNotice(notice, response))) shown = false;
                notice = response;
                if (callback != null) callback.onFinish(response);
            }
        });
    }

    private static boolean sameNotice(GameNoticeResult a, GameNoticeResult b) {
        return TextUtils.equals(a.getTitle(), b.getTitle()) && TextUtils.equals(a.getContent(), b.getContent());
    }

    /** 已取到的公告没显示过就显示; 还没取到就先取 */
    public void checkNotice() {
        if (notice != null) {
            show();
            return;
        }
        getGameNotice(new NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult noticeResult) {
                if (noticeResult != null) show();
            }
        });
    }

    private void show() {
        final Activity activity = Launcher.activity;
        // The checks come before shown is set, so an attempt skipped for lack of an activity or
        // content can succeed on a later call.
        if (shown || notice == null || TextUtils.isEmpty(notice.getContent()) || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.util_notice_dialog);
        ((TextView) dialog.findViewById(R.id.util_notice_title)).setText(notice.getTitle());
        ((TextView) dialog.findViewById(R.id.util_notice_content)).setText(notice.getContent());
        View ok = dialog.findViewById(R.id.util_notice_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Focus starts on the OK button, so key navigation can close the dialog at once.
        ok.requestFocus();
        dialog.show();
    }
}
