/*
 * Shows a full-screen black text view naming the package as its stream view, then reports load
 * complete (4131) to MainPresenter, so the rest of the flow behaves as if playback had begun.
 * Dismissing the dialog stops the game. Resolution changes, stream-type changes and cloud messages
 * only log or fail, and the lifecycle hooks do nothing.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 百度云游戏的播放窗口. 百度的 SDK 不在本工程里, 所以这里的"流"只是一个占位视图, 没有数据通道.
 */
public class BaiDuPlayerWindow extends BasePlayerWindow {

    private static final String TAG = "BaiDuPlayer";

    private FrameLayout play_root_view;
    private ImageView iv_bg_stream_stop;
    private TextView streamView;

    public BaiDuPlayerWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.baidu_player_window;
    }

    @Override
    public void initView(View root) {
        play_root_view = root.findViewById(R.id.play_root_view);
        iv_bg_stream_stop = root.findViewById(R.id.iv_bg_stream_stop);
        // The loading view appears each time the dialog shows and stays up until playGame or
        // stopGame hides it.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showLoadingView();
            }
        });
        // Dismissal calls stopGame, so closing the window by any route clears the view.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopGame();
            }
        });
    }

    @Override
    public void playGame(String packageName) {
        LOG.i(TAG, "play game:" + packageName);
        // Repeated playGame calls reuse the existing view and keep the first package name's text
        // until stopGame resets streamView.
        if (streamView == null) {
            streamView = new TextView(getContext());
            streamView.setText(getContext().getString(R.string.cloud_baidu_stream, packageName));
            streamView.setTextColor(Color.WHITE);
            streamView.setBackgroundColor(Color.BLACK);
            streamView.setGravity(Gravity.CENTER);
            play_root_view.addView(streamView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // 4131 is reported right after the view appears; MainPresenter marks playback as started
        // and calls onPlay only on the first such report since the last stop.
        hideLoadingView();
        //发送加载完成消息
        MainPresenter.getInstance().onMessageReceive(4131);
    }

    @Override
    public void stopGame() {
        LOG.i(TAG, "stopGame");
        // Removes every child of play_root_view, not only streamView, then clears the reference so
        // the next playGame builds a fresh view.
        play_root_view.removeAllViews();
        streamView = null;
        hideLoadingView();
    }

    @Override
    public void switchResolution(int index) {
        LOG.i(TAG, "switchResolution " + index + ": 占位流没有清晰度可切换");
    }

    @Override
    public void switchStreamType(StreamType streamType, OnSwitchStreamTypeListener listener) {
        // Fails at once on the calling thread with code -1; listener must not be null.
        listener.onFailed(-1, getContext().getString(R.string.cloud_baidu_no_stream_type));
    }

    @Override
    public boolean isNotOldSdk() {
        return false;
    }

    @Override
    public void onShowLoading() {
        setLoadingViewAlpha(1);
    }

    @Override
    public void onStreamStopBackground(boolean visible) {
        // Guards against a call made before initView has looked up the image.
        if (iv_bg_stream_stop != null) {
            iv_bg_stream_stop.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void sendCloudMessage(String message) {
        // 没有百度 SDK 就没有到云端游戏的数据通道
        LOG.e(TAG, "sendCloudMessage dropped, no cloud channel: " + message);
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }
}
