/*
 * Bus payload told apart by its class; its one field carries an event string.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

public class EventCloudVipRecharge {
    public String event;

    public EventCloudVipRecharge(String event) {
        this.event = event;
    }
}
