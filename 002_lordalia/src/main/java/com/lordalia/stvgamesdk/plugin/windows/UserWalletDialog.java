/*
 * Shows the account and its y-coin balance, loaded each time the dialog is shown. While showing,
 * it listens for EventRecharge on the RxBus and loads again, on the main thread, for each event.
 * The subscription is made on show and ended on dismiss, so a closed wallet gets no events. The
 * static INSTANCE points at the dialog being shown and is cleared on dismiss only when it still
 * holds this one.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.WalletInfo;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventRecharge;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 钱包: 账号的 y币余额; 显示期间充值成功 (EventRecharge) 时重新取
 */
public class UserWalletDialog extends BaseDialog {
    private static final String TAG = "UserWalletDialog";
    /** 正在显示的钱包, 关闭后为 null */
    public static UserWalletDialog INSTANCE;

    private final TextView tvAccount;
    private final TextView tvBalance;
    private final TextView tvState;
    /**
     * Non-null only between show and dismiss.
     */
    private Subscription rechargeSubscription;

    public UserWalletDialog(Context context) {
        super(context);
        setContentView(R.layout.winb_dialog_wallet);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvAccount = findViewById(R.id.winb_wallet_account);
        tvBalance = findViewById(R.id.winb_wallet_balance);
        tvState = findViewById(R.id.winb_wallet_state);
        TextView tvLabel = findViewById(R.id.winb_wallet_label);
        // The label text goes through filterYCoin, as the y-coin row in the user center does.
        tvLabel.setText(SubjectManager.getInstance().filterYCoin(context.getString(R.string.winb_uc_ycoin)));
        findViewById(R.id.winb_wallet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnShowListener(dialog -> {
            INSTANCE = UserWalletDialog.this;
            // A fresh subscription is made on every show. Because dismiss unsubscribes it, showing
            // the same dialog again does not stack listeners.
            rechargeSubscription = RxBus.getDefault().toObservable(EventRecharge.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<EventRecharge>() {
                        @Override
                        public void call(EventRecharge eventRecharge) {
                            LOG.i(TAG, "recharge: " + eventRecharge.event);
                            loadWallet();
                        }
                    });
            // The first load runs after subscribing, so a recharge that arrives during this
            // request triggers one more load.
            loadWallet();
        });
        setOnDismissListener(dialog -> {
            if (rechargeSubscription != null) {
                rechargeSubscription.unsubscribe();
                rechargeSubscription = null;
            }
            if (INSTANCE == UserWalletDialog.this) {
                INSTANCE = null;
            }
        });
    }

    private void loadWallet() {
        // Several loads can overlap, e.g. after quick recharge events. Each response overwrites
        // the fields, so the last one to arrive wins.
        tvState.setText(R.string.winb_loading);
        Api.getWalletInfo(new JsonCallback<WalletInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "getWalletInfo: " + e.getMessage());
                tvState.setText(getContext().getString(R.string.winb_load_failed, e.getMessage()));
            }

            @Override
            public void onResponse(WalletInfo wallet) {
                tvState.setText("");
                // A null wallet clears the loading text but keeps the previous account and
                // balance.
                if (wallet == null) {
                    return;
                }
                tvAccount.setText(wallet.getXyAccount());
                tvBalance.setText(String.valueOf(wallet.getYCoin()));
            }
        });
    }
}
