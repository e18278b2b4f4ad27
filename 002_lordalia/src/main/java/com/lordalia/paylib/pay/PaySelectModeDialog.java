/*
 * A phone dialog for choosing how to pay. It shows the product name, the amount, and app-payment
 * and QR-payment buttons. The constructor puts the eleven buttons in payBtns in a fixed order that
 * matches a local types array, and tags each button with the code of its PayType. A single
 * listener is set on every button through setPhonePayClickLsn, so the click handler tells the
 * channels apart by reading the tag. The back key and the back button go through the same
 * listener. The window width is set only after show().
 */
package com.lordalia.paylib.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * 手机端选择支付方式: App 支付和扫码支付按钮 (tag 为支付渠道), 商品名与金额, 返回键同"返回"按钮.
 */
public class PaySelectModeDialog extends BaseDialog {
    private final Button ypayBtn;
    private final Button[] payBtns;
    private final Button backBtn;
    private final TextView tvProduct;
    private final TextView tvMoney;
    private View.OnClickListener backLsn;

    public PaySelectModeDialog(Context context) {
        super(context);
        // 按钮的 context 为宿主 Activity (StvPay 的支付宝 App 支付把点击的 View 的 context 当作 Activity)
        View content = LayoutInflater.from(context).inflate(R.layout.pay_dialog_select_mode, new FrameLayout(context), false);
        setContentView(content, content.getLayoutParams());
        backBtn = findViewById(R.id.pay_select_back);
        tvProduct = findViewById(R.id.pay_select_product);
        tvMoney = findViewById(R.id.pay_select_money);
        ypayBtn = findViewById(R.id.pay_select_ypay);
        ypayBtn.setText(context.getString(R.string.pay_with, SubjectManager.getInstance().getPayDesc()));
        // When unify is true, the WeChat and Alipay app buttons carry unionweichat and unionalipay
        // instead of tenphpay and aliphpay.
        boolean unify = Utils.useUnifyPay();
        payBtns = new Button[]{ypayBtn, findViewById(R.id.pay_select_wx), findViewById(R.id.pay_select_ali),
                findViewById(R.id.pay_select_qq), findViewById(R.id.pay_select_huabei), findViewById(R.id.pay_select_hbfq),
                findViewById(R.id.pay_select_wx_qr), findViewById(R.id.pay_select_ali_qr),
                findViewById(R.id.pay_select_huabei_qr), findViewById(R.id.pay_select_qq_qr),
                findViewById(R.id.pay_select_jd_qr)};
        // Each entry must sit at the same index as its button in payBtns; both arrays hold eleven
        // entries. A button added without a matching type makes the loop below run past the end of
        // types.
        PayType[] types = {PayType.ypay, unify ? PayType.unionweichat : PayType.tenphpay,
                unify ? PayType.unionalipay : PayType.aliphpay, PayType.qqphpay, PayType.huabeipay, PayType.hbfqpay,
                PayType.tenpay, PayType.alipay, PayType.huabeiqrpay, PayType.qqpay, PayType.jd2dcodepay};
        for (int i = 0; i < payBtns.length; i++) {
            payBtns[i].setTag(types[i].getCode());
            // The same code is stored both as the plain tag and under the R.id.pay_type key, so
            // readers of either tag get the channel.
            payBtns[i].setTag(R.id.pay_type, types[i].getCode());
        }
    }

    /**
     * Every button, including a hidden ypay button, gets the same listener; the listener must
     * branch on the clicked view's tag.
     */
    public void setPhonePayClickLsn(View.OnClickListener listener) {
        for (Button btn : payBtns) {
            btn.setOnClickListener(listener);
        }
    }

    public void setOnBackClickLsn(View.OnClickListener listener) {
        backLsn = listener;
        backBtn.setOnClickListener(listener);
    }

    @Override
    public void onBackPressed() {
        // The back key passes backBtn to the back listener, so it acts the same as tapping the
        // back button; with no listener set, the dialog's default back handling runs.
        if (backLsn != null) {
            backLsn.onClick(backBtn);
        } else {
            super.onBackPressed();
        }
    }

    public void showPaySelectWindow() {
        show();
        // The layout is applied after show(). The width is 90% of the shorter screen side taken
        // from DisplayHelper, and it is 0 if initDisplayParams has not run.
        getWindow().setLayout(DisplayHelper.getPhoneDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setProductName(String name) {
        tvProduct.setText(name);
    }

    public void setMoney(String money) {
        tvMoney.setText(money);
    }

    public void showYPayBtn() {
        ypayBtn.setVisibility(View.VISIBLE);
    }

    public void hideYPayBtn() {
        ypayBtn.setVisibility(View.GONE);
    }
}
