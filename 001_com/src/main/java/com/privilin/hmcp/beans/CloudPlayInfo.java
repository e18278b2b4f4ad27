/*
 * Per-view state of the current cloud session: cloud ID, input and screen URLs, service state, and
 * the view's socket manager.
 */
package com.privilin.hmcp.beans;

import com.privilin.hmcp.business.BaseWebSocketManager;

/**
 * 视图当前云端会话的状态
 */
public class CloudPlayInfo {
    public String cloudId;
    public String inputUrl;
    public String screenUrl;
    public int cloudServiceState;
    private BaseWebSocketManager webSocketManager;

    public void setWebSocketManager(BaseWebSocketManager webSocketManager) {
        this.webSocketManager = webSocketManager;
    }

    /**
     * 切流时新视图接过旧视图的云端会话状态
     */
    public void syncStatus(CloudPlayInfo other) {
        // Copies the four session fields only; the receiver keeps its own socket manager.
        cloudId = other.cloudId;
        inputUrl = other.inputUrl;
        screenUrl = other.screenUrl;
        cloudServiceState = other.cloudServiceState;
    }
}
