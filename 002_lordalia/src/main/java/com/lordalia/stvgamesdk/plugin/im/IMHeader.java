/*
 * Builds the header map for the long-connection handshake: the common API parameters from
 * ApiContext when an activity exists, plus the session id and the SDK version name.
 */
package com.lordalia.stvgamesdk.plugin.im;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 长连接握手带的头: 与平台接口相同的公共参数 (appId, 渠道, 用户令牌), 加会话 id 与插件版本
 */
public class IMHeader {

    public Map<String, String> getHeaders() {
        // Without Launcher.activity the map holds only sessionId and version.
        Map<String, String> headers = Launcher.activity == null ? new HashMap<String, String>()
                : ApiContext.getInstance(Launcher.activity).getCommonParams();
        headers.put("sessionId", Utils.getSessionId());
        headers.put("version", PluginConstants.SDK_VERSION_NAME);
        return headers;
    }
}
