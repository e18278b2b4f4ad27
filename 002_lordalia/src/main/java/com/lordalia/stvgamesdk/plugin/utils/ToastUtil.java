/*
 * Shows short toasts from any thread by posting them to the main looper; a null context or empty
 * text is ignored.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    private final Context context;

    private ToastUtil(Context context) {
        // Holding the application context keeps the wrapper from retaining an Activity.
        this.context = context.getApplicationContext();
    }

    public static ToastUtil getInstance(Context context) {
        // Each call creates a new wrapper; nothing is cached.
        return new ToastUtil(context);
    }

    public void makeText(String msg) {
        show(context, msg);
    }

    public static void show(final Context context, final String msg) {
        if (context == null || StringUtils.isEmpty(msg)) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
