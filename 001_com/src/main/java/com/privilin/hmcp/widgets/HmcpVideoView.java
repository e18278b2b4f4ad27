/*
 * Hosts one inner playback view and forwards the app's calls and lifecycle events to it. Listeners
 * and user info are cached here and copied onto each inner view when it is created, so they carry
 * over to a replacement view. The first play(bundle) picks the inner view type and keeps the
 * bundle. When the inner view reports a stream-type change, this class swaps in the other view
 * type and replays that bundle. Before play(bundle) runs, and after onDestroy, most calls do
 * nothing.
 */
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.enums.KeyType;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;
import com.privilin.hmcp.rtc.widgets.RtcVideoView;
import com.privilin.hmcp.rtmp.widgets.RtmpVideoView;
import com.privilin.hmcp.widgets.inner.AbsIjkVideoView;

/**
 * 应用使用的云游戏视图：按 play bundle 的 "streamType" 建内部视图（WebRTC 或 RTMP），
 * 切换流类型时换成另一种内部视图，云端实例不变
 */
public class HmcpVideoView extends FrameLayout implements OnStreamTypeChangeListener {
    /**
     * Current inner view; null before the first play(bundle) and after onDestroy.
     */
    private AbsIjkVideoView mVideoView;
    private HmcpUIListener mUIListener;
    private HmcpPlayerListener mPlayerListener;
    private UserInfo mUserInfo;
    /**
     * Kept so that a stream switch can call play on the new view with the same parameters.
     */
    private Bundle mPlayBundle;

    public HmcpVideoView(Context context) {
        super(context);
    }

    /**
     * RTMP selects the RTMP view and every other type selects the WebRTC view. The new view gets
     * the cached listeners and user info, reports stream changes back to this class and fills the
     * layout, and its type is recorded in HmcpManager.
     */
    private AbsIjkVideoView createVideoView(StreamType streamType) {
        AbsIjkVideoView view = streamType == StreamType.RTMP ? new RtmpVideoView(getContext()) : new RtcVideoView(getContext());
        view.setUIListener(mUIListener);
        view.setHmcpPlayerListener(mPlayerListener);
        view.setUserInfo(mUserInfo);
        view.setOnStreamTypeChangeListener(this);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        HmcpManager.getInstance().setStreamType(streamType);
        return view;
    }

    /**
     * Requires an existing inner view. The old view's CloudPlayInfo is handed to the replacement
     * before the old view is removed, so the new view continues the same cloud session. The change
     * flag is on only while the new view's play call replays the stored bundle.
     */
    @Override
    public void onChange(SwitchStreamTypeData switchStreamTypeData) {
        AbsIjkVideoView old = mVideoView;
        switchStreamTypeData.cloudPlayInfo = old.getCloudPlayInfo();
        removeView(old);
        mVideoView = createVideoView(switchStreamTypeData.getStreamType());
        mVideoView.loadSwitchStreamTypeData(switchStreamTypeData);
        mVideoView.setChangeStreamStatus(true);
        mVideoView.play(mPlayBundle);
        mVideoView.setChangeStreamStatus(false);
    }

    /**
     * Updates both the cache and the current view, so the listener also reaches views created
     * later.
     */
    public void setUIListener(HmcpUIListener listener) {
        mUIListener = listener;
        if (mVideoView != null) {
            mVideoView.setUIListener(listener);
        }
    }

    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        mPlayerListener = listener;
        if (mVideoView != null) {
            mVideoView.setHmcpPlayerListener(listener);
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        if (mVideoView != null) {
            mVideoView.setUserInfo(userInfo);
        }
    }

    /** 应用的配置串；本 SDK 不读它 */
    public void setConfigInfo(String configInfo) {
    }

    /**
     * Creates the inner view only on the first call; later calls reuse it even if the bundle asks
     * for another stream type. A null bundle or a missing key defaults to WebRTC.
     */
    public void play(Bundle bundle) {
        mPlayBundle = bundle;
        if (mVideoView == null) {
            int streamType = bundle == null ? StreamType.WEBRTC.getValue() : bundle.getInt(AbsIjkVideoView.STREAM_TYPE, StreamType.WEBRTC.getValue());
            mVideoView = createVideoView(StreamType.valueOf(streamType));
        }
        mVideoView.play(bundle);
    }

    /**
     * Does not create an inner view, so it does nothing before play(bundle).
     */
    public void play() {
        if (mVideoView != null) {
            mVideoView.play();
        }
    }

    /**
     * Leaves the inner view attached; only onDestroy removes it.
     */
    public void release() {
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    /**
     * After this, the next play(bundle) builds a new inner view from that bundle's stream type.
     */
    public void onDestroy() {
        if (mVideoView != null) {
            mVideoView.onDestroy();
            removeView(mVideoView);
            mVideoView = null;
        }
    }

    public void onStart() {
        if (mVideoView != null) {
            mVideoView.onStart();
        }
    }

    public void onStop() {
        if (mVideoView != null) {
            mVideoView.onStop();
        }
    }

    public void onResume() {
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    public void onPause() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    public void onRestart(int playTime) {
        if (mVideoView != null) {
            mVideoView.onRestart(playTime);
        }
    }

    public void onSwitchResolution(int level, ResolutionInfo resolutionInfo, int rate) {
        if (mVideoView != null) {
            mVideoView.onSwitchResolution(level, resolutionInfo, rate);
        }
    }

    public void switchStreamType(StreamType streamType, OnSwitchStreamTypeListener listener) {
        if (mVideoView != null) {
            mVideoView.switchStreamType(streamType, listener);
        }
    }

    /**
     * With no inner view, the listener is told false with an empty message and the method returns
     * false.
     */
    public boolean sendMessage(String payload, MessageType messageType, OnSendMessageListener listener) {
        if (mVideoView == null) {
            if (listener != null) {
                listener.result(false, "");
            }
            return false;
        }
        return mVideoView.sendMessage(payload, messageType, listener);
    }

    public void sendKeyEvent(KeyType keyType) {
        if (mVideoView != null) {
            mVideoView.sendKeyEvent(keyType);
        }
    }

    public void entryQueue() {
        if (mVideoView != null) {
            mVideoView.entryQueue();
        }
    }

    public void reconnection() {
        if (mVideoView != null) {
            mVideoView.reconnection();
        }
    }

    /**
     * Returns null until an inner view exists.
     */
    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        return mVideoView == null ? null : mVideoView.getClockDiffVideoLatencyInfo();
    }
}
