/*
 * Asks the player to confirm a payment, showing the amount, the merchant name and the item text.
 * Confirm only calls ok() and leaves the dialog open. Cancel and any cancel of the dialog both end
 * in cancle(), through the single cancel listener. A null callback makes both paths do nothing, so
 * set it before the dialog can be used.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

/**
 * 支付确认框 (手机端优币支付): 商品与金额, "确认支付" 回调 ok (框留着, 由调用方在支付成功后关),
 * "取消" 或返回键关框并回调 cancle.
 */
public class PayConfirmDialog extends BaseDialog {

    public interface PayConfirmCallback {
        void ok();

        void cancle();
    }

    private final TextView tvCpName;
    private final TextView tvBody;
    private final TextView tvAmount;
    private PayConfirmCallback callback;

    public PayConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.pay_dialog_pay_confirm);
        tvCpName = findViewById(R.id.pay_confirm_cp_name);
        tvBody = findViewById(R.id.pay_confirm_body);
        tvAmount = findViewById(R.id.pay_confirm_amount);
        Button btnOk = findViewById(R.id.pay_confirm_ok);
        Button btnCancel = findViewById(R.id.pay_confirm_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // No dismiss here, so the caller closes the dialog. A plain dismiss() does not
                    // fire the cancel listener, so cancle() is not called then.
                    callback.ok();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss() so that the cancel listener below runs and
                // reports cancle().
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.cancle();
                }
            }
        });
    }

    /** amount 单位: 元 */
    public void setPayInfo(String amount, String cpName, String body) {
        // The amount, in yuan, goes into the pay_confirm_amount format string exactly as given,
        // with no number formatting here.
        tvAmount.setText(getContext().getString(R.string.pay_confirm_amount, amount));
        tvCpName.setText(cpName);
        tvBody.setText(SubjectManager.getInstance().filterYCoin(body));
    }

    public void setConfirmCallback(PayConfirmCallback callback) {
        this.callback = callback;
    }
}
