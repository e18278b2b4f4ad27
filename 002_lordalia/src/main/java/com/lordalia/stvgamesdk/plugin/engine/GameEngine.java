/*
 * Sends plugin messages to an H5 game. sendMessage switches to the UI thread of Launcher.activity,
 * searches its view tree depth-first for a WebView, and evaluates a call to window.onPluginMessage
 * with the message as a quoted string. With no activity, no message or no WebView, nothing is
 * sent.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONObject;

/**
 * 游戏引擎侧的消息通道: H5 游戏跑在宿主界面的 WebView 里, 插件消息交给页面的 window.onPluginMessage(msg)
 */
public class GameEngine {
    private static final String TAG = "GameEngine";
    private static final GameEngine INSTANCE = new GameEngine();

    public static GameEngine getInstance() {
        return INSTANCE;
    }

    public void sendMessage(final String message) {
        final Activity activity = Launcher.activity;
        if (activity == null || message == null) {
            return;
        }
        // A WebView must be used on the UI thread; the search also runs there, so the view tree is
        // read at the moment of delivery.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = findWebView(activity.getWindow().getDecorView());
                if (webView == null) {
                    LOG.i(TAG, "游戏没有 H5 引擎");
                    return;
                }
                // JSONObject.quote escapes the message into a JS string literal, e.g. a"b becomes
                // "a\"b"; the && guard skips pages that lack the handler, and the result is
                // discarded.
                webView.evaluateJavascript("window.onPluginMessage && window.onPluginMessage("
                        + JSONObject.quote(message) + ")", null);
            }
        });
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are searched in index order, depth-first; the first WebView found is
                // used even when there are several.
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
