/*
 * Bus payload told apart by its class; its one field carries an event string.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

public class EventLoginComplete {
    public String event;

    public EventLoginComplete(String event) {
        this.event = event;
    }
}
