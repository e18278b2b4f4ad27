/*
 * STAND-IN for the QQ Connect open SDK's error value com.tencent.tauth.UiError (fields the plug-in reads).
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
}
