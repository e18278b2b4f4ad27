package com.privilin.hmcp.enums;

public enum ErrorType {
    NETWORK_ERROR, SERVER_ERROR, STREAM_ERROR
}
