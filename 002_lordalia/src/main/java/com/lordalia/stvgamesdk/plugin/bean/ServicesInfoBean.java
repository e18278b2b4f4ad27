/*
 * Read-only status string and list of ignored channel names; the list stays null when never
 * assigned.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

public class ServicesInfoBean {
    private String status;
    private List<String> ignoreChannels;

    public String getStatus() {
        return status;
    }

    public List<String> getIgnoreChannels() {
        return ignoreChannels;
    }
}
