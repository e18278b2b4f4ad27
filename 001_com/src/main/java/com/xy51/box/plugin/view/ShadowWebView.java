/*
 * A plain WebView subclass that offers only the context constructor.
 */
package com.xy51.box.plugin.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * 插件内使用的 WebView
 */
public class ShadowWebView extends WebView {

    public ShadowWebView(Context context) {
        super(context);
    }
}
