/*
 * The outer class holds no state; only the nested MarqueeBeanData carries an entry's id, display
 * flag, interval and text.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 跑马灯/公告条
 */
public class MarqueeBean {
    /**
     * Static, so it can be created without an outer MarqueeBean instance.
     */
    public static class MarqueeBeanData {
        private int id;
        /** 1 游戏中轮播, 2 开屏提示, 3 利益包消息 */
        private int availableFlag;
        /** 间隔 (分钟) */
        private int cusTime;
        private String content;

        public int getAvailableFlag() {
            return availableFlag;
        }

        public int getCusTime() {
            return cusTime;
        }

        public String getContent() {
            return content;
        }
    }
}
