package com.privilin.hmcp.beans;

public class TipsInfo {
    public String content;
    public int duration;
}
