/*
 * The landscape cashier: it passes the landscape layout with portrait=false to BaseQRCodeDialog.
 */
package com.lordalia.paylib.pay;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 横屏收银台
 */
public class QRCodeDialog extends BaseQRCodeDialog {

    public QRCodeDialog(Context context) {
        super(context, R.layout.pay_dialog_qr_code, false);
    }
}
