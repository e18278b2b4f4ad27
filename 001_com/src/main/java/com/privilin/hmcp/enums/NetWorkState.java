package com.privilin.hmcp.enums;

public enum NetWorkState {
    NO_NETWORK, MOBILE, WIFI
}
