/*
 * Static helpers shared by the payment dialogs: a display name for a channel code, an amount
 * string formatted for display, and a black-and-white QR bitmap built with zxing.
 */
package com.lordalia.paylib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.lordalia.paylib.PayType;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

/**
 * 支付弹框共用: 支付方式的名称, 二维码图
 */
public class PayUiHelper {

    /** 扫码支付方式 (收银台和手机扫码框的按钮) 所用的 App 或钱包名 */
    public static String payName(Context context, String code) {
        // code must not be null, because equals is called on it. Codes are checked in order, and
        // the first match returns.
        if (code.equals(PayType.ypay.getCode())) {
            return SubjectManager.getInstance().getPayDesc();
        }
        if (code.equals(PayType.tenpay.getCode())) {
            return context.getString(R.string.pay_name_wx);
        }
        if (code.equals(PayType.alipay.getCode())) {
            return context.getString(R.string.pay_name_ali);
        }
        if (code.equals(PayType.huabeiqrpay.getCode())) {
            return context.getString(R.string.pay_name_huabei);
        }
        if (code.equals(PayType.qqpay.getCode())) {
            return context.getString(R.string.pay_name_qq);
        }
        if (code.equals(PayType.jd2dcodepay.getCode())) {
            return context.getString(R.string.pay_name_jd);
        }
        if (code.equals(PayType.yinlian.getCode())) {
            return context.getString(R.string.pay_name_yinlian);
        }
        // Any code not listed above is returned unchanged, so the caller still gets something to
        // display.
        return code;
    }

    /** 金额 (元) 的显示: "6.0" -> "6" */
    public static String formatAmount(String amount) {
        // A null amount or one that is not numeric throws, because parseDouble runs before any
        // formatting.
        return MoneyFormat.formatMoney(Double.parseDouble(amount));
    }

    /** 二维码图 (zxing 编码, 黑白像素), 内容为空或编码失败时为 null */
    public static Bitmap createQRImage(String content, int size) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            // size is both the width and the height in pixels; the writer scales the code to fill
            // that square.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            // The pixels are stored row by row, so module (x, y) lands at index y*size+x. For
            // example, with size 200, (5, 2) goes to 405.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
