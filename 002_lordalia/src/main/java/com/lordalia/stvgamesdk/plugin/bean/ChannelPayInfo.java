/*
 * Holds a channel name, a list of time areas with start and end strings, and a list of out
 * strings. The getters return the stored lists as they are, and they may be null.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

public class ChannelPayInfo {
    private String channel;
    private List<TimeareaBean> timearea;
    private List<String> out;

    public String getChannel() {
        return channel;
    }

    public List<TimeareaBean> getTimearea() {
        return timearea;
    }

    public List<String> getOut() {
        return out;
    }

    public static class TimeareaBean {
        /** HH:mm */
        private String start;
        private String end;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
