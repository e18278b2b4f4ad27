package com.privilin.hmcp.beans;

public class IntroImageInfo {
    public String url;
    public int duration;
}
