/*
 * STAND-IN for the QQ Connect open SDK's result listener com.tencent.tauth.IUiListener (members the plug-in implements).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
