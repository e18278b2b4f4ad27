package com.lordalia.stvgamesdk.plugin.bean;

public class GameNoticeResult {
    private String title;
    private String content;
}
