/*
 * One call that passes config data together with a context and the key pair.
 */
package com.alibaba.cloudgame.service.protocol;

import android.content.Context;

public interface CGApiConfigProtocol {
    void setConfigData(Context context, String accessKey, String accessSecret, String configData);
}
