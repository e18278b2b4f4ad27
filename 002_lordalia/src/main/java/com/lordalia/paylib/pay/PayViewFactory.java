/*
 * A process-wide holder of the cashier views, one for landscape and one for portrait. register
 * stores a view under its orientation and keeps the most recent context. getPayView reads that
 * context's orientation, where 1 selects the portrait view.
 */
package com.lordalia.paylib.pay;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.DeviceState;

/**
 * 收银台按屏幕方向取: QRCodeDialog (横屏) 和 QRCodePortraitDialog (竖屏) 建好时各自登记在这里.
 */
public class PayViewFactory {
    private static final PayViewFactory instance = new PayViewFactory();

    private PayView landscapeView;
    private PayView portraitView;
    private Context context;

    public static PayViewFactory getInstance() {
        return instance;
    }

    /**
     * A later registration for the same orientation replaces the earlier one, and each call
     * overwrites the shared context.
     */
    void register(Context context, PayView view, boolean portrait) {
        this.context = context;
        if (portrait) {
            portraitView = view;
        } else {
            landscapeView = view;
        }
    }

    public PayView getPayView() {
        // Returns null if no view has been registered for the current orientation.
        return DeviceState.getOrientation(context) == 1 ? portraitView : landscapeView;
    }
}
