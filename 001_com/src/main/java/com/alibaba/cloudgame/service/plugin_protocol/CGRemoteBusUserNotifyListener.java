/*
 * Receives a notify type and content, plus a listener through which to answer.
 */
package com.alibaba.cloudgame.service.plugin_protocol;

public interface CGRemoteBusUserNotifyListener {
    void onUserNotify(CGRemteBusNotifyType type, String content, CGRemoteBusUserRespListener respListener);
}
