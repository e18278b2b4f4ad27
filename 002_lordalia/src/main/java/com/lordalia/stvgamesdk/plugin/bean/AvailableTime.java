/*
 * Holds two integers, haveRemainDuration and isPrompt, each 0 until set.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class AvailableTime {
    private int haveRemainDuration;
    private int isPrompt;

    public int getHaveRemainDuration() {
        return haveRemainDuration;
    }

    public int getIsPrompt() {
        return isPrompt;
    }
}
