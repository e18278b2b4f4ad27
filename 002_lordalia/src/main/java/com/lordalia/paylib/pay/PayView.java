package com.lordalia.paylib.pay;

import android.content.DialogInterface;
import android.view.View;

/**
 * TV 收银台: 支付方式按钮 (tag 为支付渠道), 商品与金额, 二维码, 优币支付.
 */
public interface PayView {
    /**
     * Passed straight to the cashier implementation.
     */
    void setRebate(boolean rebate);

    /** "N": CP 不允许优币支付 */
    void setyCoinFlag(String yCoinFlag);

    /** "N": CP 不允许人民币 (扫码) 支付 */
    void setrCoinFlag(String rCoinFlag);

    boolean isShowDialog();

    void dismissDialog();

    /**
     * Fills in amount, CP name and product body, then opens the cashier.
     */
    void showTVPayDialog(String amount, String cpName, String body);

    /** 优币确认支付按钮的点击 */
    void setPhonePayClickLsn(View.OnClickListener listener);

    void showYPayBtn();

    void hideYPayBtn();

    /** 选中 payChannel 对应的按钮, 等待它的二维码 (收银台的 lastChannel 总为空) */
    void updateUI(String lastChannel, String payChannel);

    /**
     * Follows updateUI for the same payChannel. It draws the code that updateUI's selection was
     * waiting for.
     */
    void showQRImage(String codeUrl, String payChannel);

    /** 刷新优币余额 */
    void getServerInfo();

    /** 支付方式按钮获得焦点 */
    void setPayTypeFocuslsn(View.OnFocusChangeListener listener);

    /** 按键 (返回键取消支付) */
    void setOnKeyListener(DialogInterface.OnKeyListener listener);
}
