/*
 * Acts only when running in the cloud and a launcher activity exists: it starts the IPC receiver
 * and sends the init handshake.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 云端运行时的准备: 打开与播流端的通道并发出握手 (cloud_dat_init, 播流端回 stream_dat_init)
 */
public class CloudManager {
    private static final String TAG = "CloudManager";

    public static void init() {
        if (!CloudUtil.isCloud() || Launcher.activity == null) {
            return;
        }
        LOG.i(TAG, "init cloud channel");
        // start runs before the send, so the receiver is registered by the time the stream side
        // replies.
        IPCServer.getInstance().start(Launcher.activity);
        IPCServer.getInstance().sendMessage("{\"cloud_dat_init\":true}");
    }
}
