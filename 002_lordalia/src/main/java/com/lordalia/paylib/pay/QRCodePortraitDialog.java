/*
 * The portrait cashier: it passes the portrait layout with portrait=true to BaseQRCodeDialog.
 */
package com.lordalia.paylib.pay;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 竖屏收银台
 */
public class QRCodePortraitDialog extends BaseQRCodeDialog {

    public QRCodePortraitDialog(Context context) {
        super(context, R.layout.pay_dialog_qr_code_portrait, true);
    }
}
