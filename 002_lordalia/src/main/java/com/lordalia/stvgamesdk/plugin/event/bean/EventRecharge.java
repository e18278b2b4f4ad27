/*
 * Bus payload told apart by its class; its one field carries an event string.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

public class EventRecharge {
    public String event;

    public EventRecharge(String event) {
        this.event = event;
    }
}
