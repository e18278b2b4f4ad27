/*
 * Cashier dialog for choosing a pay method and showing its QR code; subclasses supply the portrait
 * or landscape layout id. The constructor binds the views, tags each pay-method button with its
 * channel code and registers the dialog with PayViewFactory. Focus changes on those buttons go to
 * the listener set by setPayTypeFocuslsn. updateUI and showQRImage then show the chosen channel
 * and its code, and updateUI moves selection and focus without re-firing that listener.
 * showTVPayDialog fills the order text and opens the dialog, while showYPayBtn and getServerInfo
 * handle the wallet button and its balance.
 */
package com.lordalia.paylib.pay;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.utils.PayUiHelper;
import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.WalletInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * 收银台 (横竖屏两种布局共用): 支付方式按钮获得焦点时交给 setPayTypeFocuslsn 的监听去取二维码.
 */
abstract class BaseQRCodeDialog extends BaseDialog implements PayView {
    private static final String TAG = "QRCodeDialog";

    /**
     * Kept outside qrBtns: its visibility follows yCoinFlag through showYPayBtn and hideYPayBtn,
     * while qrBtns follow rCoinFlag.
     */
    private final Button ypayBtn;
    /** 人民币支付方式 (扫码) */
    private final Button[] qrBtns;
    private final TextView tvCpName;
    private final TextView tvBody;
    private final TextView tvAmount;
    private final TextView tvRebate;
    private final ImageView ivQr;
    private final TextView tvLoading;
    private final TextView tvTips;
    private final View walletView;
    private final TextView tvBalance;
    private final Button ypayConfirmBtn;

    /**
     * Null until setPayTypeFocuslsn is called; focus events before that are dropped.
     */
    private View.OnFocusChangeListener payTypeFocusLsn;
    private String yCoinFlag;
    private String rCoinFlag;
    /** 代码移动焦点时不触发 payTypeFocusLsn */
    private boolean silentFocus;

    BaseQRCodeDialog(Context context, int layoutId, boolean portrait) {
        super(context);
        setContentView(layoutId);
        ypayBtn = findViewById(R.id.pay_btn_ypay);
        // qrBtns and qrTypes are paired by index, so adding or reordering a button needs the same
        // change in both arrays; a shorter qrTypes would throw ArrayIndexOutOfBoundsException in
        // the loop below.
        qrBtns = new Button[]{findViewById(R.id.pay_btn_tenpay), findViewById(R.id.pay_btn_alipay),
                findViewById(R.id.pay_btn_huabeiqrpay), findViewById(R.id.pay_btn_qqpay),
                findViewById(R.id.pay_btn_jd2dcodepay)};
        PayType[] qrTypes = {PayType.tenpay, PayType.alipay, PayType.huabeiqrpay, PayType.qqpay, PayType.jd2dcodepay};
        tvCpName = findViewById(R.id.pay_qr_cp_name);
        tvBody = findViewById(R.id.pay_qr_body);
        tvAmount = findViewById(R.id.pay_qr_amount);
        tvRebate = findViewById(R.id.pay_qr_rebate);
        ivQr = findViewById(R.id.pay_qr_image);
        tvLoading = findViewById(R.id.pay_qr_loading);
        tvTips = findViewById(R.id.pay_qr_tips);
        walletView = findViewById(R.id.pay_qr_wallet);
        tvBalance = findViewById(R.id.pay_qr_balance);
        ypayConfirmBtn = findViewById(R.id.pay_qr_ypay_confirm);

        // One listener shared by all six pay-method buttons; it passes the view on, and the
        // receiver can read the channel code from the view's tag.
        View.OnFocusChangeListener focusLsn = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!silentFocus && payTypeFocusLsn != null) {
                    payTypeFocusLsn.onFocusChange(v, hasFocus);
                }
            }
        };
        initPayTypeButton(ypayBtn, PayType.ypay.getCode(), focusLsn);
        ypayBtn.setText(context.getString(R.string.pay_with, SubjectManager.getInstance().getPayDesc()));
        for (int i = 0; i < qrBtns.length; i++) {
            initPayTypeButton(qrBtns[i], qrTypes[i].getCode(), focusLsn);
        }
        // The confirm button carries the ypay code in both tags like the method buttons but gets
        // no focus listener, so focusing it starts nothing.
        ypayConfirmBtn.setTag(PayType.ypay.getCode());
        ypayConfirmBtn.setTag(R.id.pay_type, PayType.ypay.getCode());
        // Registration comes last, after every view field is assigned, so the factory receives a
        // fully bound dialog.
        PayViewFactory.getInstance().register(context, this, portrait);
    }

    /**
     * The code goes into the plain tag, which updateUI matches, and into the R.id.pay_type keyed
     * tag. Focusable in touch mode lets a tap focus the button and fire the listener, not only
     * D-pad moves.
     */
    private static void initPayTypeButton(Button btn, String code, View.OnFocusChangeListener focusLsn) {
        btn.setTag(code);
        btn.setTag(R.id.pay_type, code);
        btn.setFocusableInTouchMode(true);
        btn.setOnFocusChangeListener(focusLsn);
    }

    @Override
    public void setRebate(boolean rebate) {
        tvRebate.setVisibility(rebate ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;
    }

    @Override
    public void setrCoinFlag(String rCoinFlag) {
        this.rCoinFlag = rCoinFlag;
    }

    @Override
    public boolean isShowDialog() {
        return isShowing();
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void showTVPayDialog(String amount, String cpName, String body) {
        tvCpName.setText(cpName);
        tvBody.setText(SubjectManager.getInstance().filterYCoin(body));
        tvAmount.setText(getContext().getString(R.string.pay_amount, PayUiHelper.formatAmount(amount)));
        // rCoinFlag must be set before this call because it is read only here: "N" in any case
        // hides all five QR buttons, and anything else, including null, shows them.
        int rmbVisibility = "N".equalsIgnoreCase(rCoinFlag) ? View.GONE : View.VISIBLE;
        for (Button btn : qrBtns) {
            btn.setVisibility(rmbVisibility);
            btn.setSelected(false);
        }
        // Resetting selection and the QR area on every open keeps a reopened dialog from showing
        // the previous order's code; the loading text stays until showQRImage.
        ypayBtn.setSelected(false);
        clearQR();
        show();
    }

    @Override
    public void setPhonePayClickLsn(View.OnClickListener listener) {
        ypayConfirmBtn.setOnClickListener(listener);
    }

    @Override
    public void showYPayBtn() {
        // "N" returns early and leaves the button's current visibility as it was rather than
        // hiding it; hideYPayBtn is what hides it.
        if ("N".equalsIgnoreCase(yCoinFlag)) {
            return;
        }
        ypayBtn.setVisibility(View.VISIBLE);
        // Showing the wallet option also starts a balance request.
        getServerInfo();
    }

    @Override
    public void hideYPayBtn() {
        ypayBtn.setVisibility(View.GONE);
        walletView.setVisibility(View.GONE);
    }

    @Override
    public void updateUI(String lastChannel, String payChannel) {
        Button target = null;
        // Scans ypayBtn, then the QR buttons; only a visible button whose tag equals payChannel
        // can become the target. E.g. "alipay" picks qrBtns[1], but with rCoinFlag "N" that button
        // is gone and target stays null.
        for (Button btn : allButtons()) {
            if (btn.getTag().equals(payChannel) && btn.getVisibility() == View.VISIBLE) {
                target = btn;
            }
        }
        // With no target, selection and focus stay as they were, but the tips, wallet panel and QR
        // area below are still updated.
        if (target != null) {
            for (Button btn : allButtons()) {
                btn.setSelected(btn == target);
            }
            if (!target.isFocused()) {
                // requestFocus delivers onFocusChange synchronously, so the flag is cleared again
                // right after. Without it, this code-driven move would call payTypeFocusLsn again
                // and could start another fetch.
                silentFocus = true;
                target.requestFocus();
                silentFocus = false;
            }
        }
        tvTips.setText(getContext().getString(R.string.pay_qr_tips, PayUiHelper.payName(getContext(), payChannel)));
        // The wallet panel shows only for the ypay channel: "ypay" shows it, "tenpay" hides it.
        walletView.setVisibility(PayType.ypay.getCode().equals(payChannel) ? View.VISIBLE : View.GONE);
        // A channel switch always drops the old code; showQRImage must follow for the new channel.
        clearQR();
    }

    private Button[] allButtons() {
        // Fresh array on each call: ypayBtn at index 0, then the five QR buttons in their order,
        // six in all.
        Button[] all = new Button[qrBtns.length + 1];
        all[0] = ypayBtn;
        System.arraycopy(qrBtns, 0, all, 1, qrBtns.length);
        return all;
    }

    private void clearQR() {
        ivQr.setImageBitmap(null);
        tvLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showQRImage(String codeUrl, String payChannel) {
        tvLoading.setVisibility(View.GONE);
        // The QR bitmap is built in this call at 200 dp converted to pixels.
        ivQr.setImageBitmap(PayUiHelper.createQRImage(codeUrl, DisplayHelper.dp2px(200)));
    }

    @Override
    public void getServerInfo() {
        // Read once into a final local so the callback shows the same description as the
        // placeholder.
        final String payDesc = SubjectManager.getInstance().getPayDesc();
        // The placeholder is set first so an old balance never shows while the request runs; on
        // error or a null response it stays.
        tvBalance.setText(getContext().getString(R.string.pay_balance_unknown, payDesc));
        Api.getWalletInfo(new JsonCallback<WalletInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getWalletInfo error:" + e.getMessage());
            }

            @Override
            public void onResponse(WalletInfo info) {
                if (info != null) {
                    tvBalance.setText(getContext().getString(R.string.pay_balance, payDesc, info.getYCoin()));
                }
            }
        });
    }

    @Override
    public void setPayTypeFocuslsn(View.OnFocusChangeListener listener) {
        payTypeFocusLsn = listener;
    }
}
