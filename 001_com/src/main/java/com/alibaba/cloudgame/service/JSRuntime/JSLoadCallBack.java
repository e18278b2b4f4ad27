/*
 * Callback with one method per outcome of loading JS: success or failure.
 */
package com.alibaba.cloudgame.service.JSRuntime;

public interface JSLoadCallBack {
    void onLoadFail();

    void onLoadSuccess();
}
