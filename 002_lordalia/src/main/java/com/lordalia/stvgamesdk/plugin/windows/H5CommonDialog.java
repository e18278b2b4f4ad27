/*
 * Full-screen dialog around a WebView with JavaScript and DOM storage on. http and https links
 * load inside the page; any other link is sent to the system as a VIEW intent, and the dialog then
 * closes. The window alpha can be lowered, down to fully transparent.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 打开一个网页的全屏弹框. 网页跳到 http(s) 以外的地址 (如支付 App 的 scheme) 时交给系统打开并关框.
 */
public class H5CommonDialog extends BaseDialog {
    private static final String TAG = "H5CommonDialog";

    private final Activity activity;
    private final WebView webView;

    public H5CommonDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.pay_dialog_h5);
        webView = findViewById(R.id.pay_h5_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http(s) pages itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                openOutside(url);
                return true;
            }
        });
    }

    private void openOutside(String url) {
        LOG.i(TAG, "open outside:" + url);
        try {
            // When no app can open the link, it is only logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LOG.e(TAG, "no app for " + url);
        }
        // The dialog closes whether or not an app was found.
        dismiss();
    }

    public void setH5Url(String url) {
        webView.loadUrl(url);
    }

    /** 弹框窗口的透明度, 0 为完全透明 (只借网页跳转) */
    public void setAlpha(float alpha) {
        // The window's attributes are changed and set again for the new alpha to apply.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show() so the window fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismiss() {
        // Stops the page loading when the dialog closes.
        webView.stopLoading();
        super.dismiss();
    }
}
