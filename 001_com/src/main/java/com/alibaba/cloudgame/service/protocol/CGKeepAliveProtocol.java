/*
 * Single setup call, initAccsConfig, taking a context and the key pair.
 */
package com.alibaba.cloudgame.service.protocol;

import android.content.Context;

public interface CGKeepAliveProtocol {
    void initAccsConfig(Context context, String accessKey, String accessSecret);
}
