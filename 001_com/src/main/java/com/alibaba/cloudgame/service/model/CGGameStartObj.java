/*
 * Carries what a game start needs: a display target (container, texture view, surface texture or
 * surface), plus the server address, codec method, game token and user id. CGISVProtocol.onStart
 * and retryConnect take it.
 */
package com.alibaba.cloudgame.service.model;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.Serializable;

/**
 * 游戏引擎 对象类
 */
public class CGGameStartObj implements Serializable {
    public transient FrameLayout containerView;
    public transient SurfaceTexture mSurfaceTexture;
    public transient Surface surface;
    public transient TextureView mTextureView;
    public String ip;
    public int port;
    public int codecMethod;
    public String gameToken;
    public String mixUserId;
}
