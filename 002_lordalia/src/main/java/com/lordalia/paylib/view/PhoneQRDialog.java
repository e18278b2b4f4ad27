/*
 * A phone dialog that shows a QR code for the chosen channel, along with the seller name, item and
 * amount. The calls go in this order: showTVPayDialog fills the text and shows the dialog,
 * updateUI sets the title and tips and clears the image behind a loading label, and showQRImage
 * hides the label and draws the code. The close button and dismissQRDialog both dismiss the
 * dialog.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.paylib.utils.PayUiHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * 手机端扫码支付: 商品、金额和所选支付方式的二维码
 */
public class PhoneQRDialog extends BaseDialog {
    private final TextView tvTitle;
    private final TextView tvCpName;
    private final TextView tvBody;
    private final TextView tvAmount;
    private final ImageView ivQr;
    private final TextView tvLoading;
    private final TextView tvTips;

    public PhoneQRDialog(Context context) {
        super(context);
        setContentView(R.layout.pay_dialog_phone_qr);
        tvTitle = findViewById(R.id.pay_phone_qr_title);
        tvCpName = findViewById(R.id.pay_qr_cp_name);
        tvBody = findViewById(R.id.pay_qr_body);
        tvAmount = findViewById(R.id.pay_qr_amount);
        ivQr = findViewById(R.id.pay_qr_image);
        tvLoading = findViewById(R.id.pay_qr_loading);
        tvTips = findViewById(R.id.pay_qr_tips);
        findViewById(R.id.pay_phone_qr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showTVPayDialog(String amount, String cpName, String body) {
        tvCpName.setText(cpName);
        // The body text passes through SubjectManager's filterYCoin before it is shown.
        tvBody.setText(SubjectManager.getInstance().filterYCoin(body));
        // The amount is formatted with PayUiHelper.formatAmount, so a value that is not numeric
        // throws before show() is reached.
        tvAmount.setText(getContext().getString(R.string.pay_amount, PayUiHelper.formatAmount(amount)));
        show();
    }

    /** lastChannel: 所点按钮的支付方式, 决定标题和扫码提示 (payChannel 可能已换成招行扫码) */
    public void updateUI(String lastChannel, String payChannel) {
        // The title and tips both come from lastChannel's display name; an unknown code is shown
        // as it is.
        String name = PayUiHelper.payName(getContext(), lastChannel);
        tvTitle.setText(getContext().getString(R.string.pay_with, name));
        tvTips.setText(getContext().getString(R.string.pay_qr_tips, name));
        // The old QR image is cleared so that a code for a previous channel is not visible while
        // the new one loads.
        ivQr.setImageBitmap(null);
        tvLoading.setVisibility(View.VISIBLE);
    }

    public void showQRImage(String codeUrl) {
        tvLoading.setVisibility(View.GONE);
        // If codeUrl is empty or cannot be encoded, the bitmap is null, and the image stays blank
        // with the loading label already hidden.
        ivQr.setImageBitmap(PayUiHelper.createQRImage(codeUrl, DisplayHelper.dp2px(200)));
    }

    public void dismissQRDialog() {
        dismiss();
    }
}
