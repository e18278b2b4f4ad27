/*
 * Asks the server whether the account has a usable coupon in this game and shows a single line
 * saying available or none. Each show loads again and sets the static INSTANCE to this dialog.
 * Dismissing clears INSTANCE only if it still points here, so a newer window's reference is not
 * lost. The request sends the launcher's app id as a string, along with its channel.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 代金券: 账号在本游戏是否有可用的代金券 (服务器的可用状态)
 */
public class UserCouponMall extends BaseDialog {
    private static final String TAG = "UserCouponMall";
    /** 正在显示的代金券窗口, 关闭后为 null */
    public static UserCouponMall INSTANCE;

    private final TextView tvState;

    public UserCouponMall(Context context) {
        super(context);
        setContentView(R.layout.winb_dialog_coupon);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvState = findViewById(R.id.winb_coupon_state);
        findViewById(R.id.winb_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnShowListener(dialog -> {
            INSTANCE = UserCouponMall.this;
            loadCoupon();
        });
        setOnDismissListener(dialog -> {
            if (INSTANCE == UserCouponMall.this) {
                INSTANCE = null;
            }
        });
    }

    private void loadCoupon() {
        tvState.setText(R.string.winb_loading);
        // The app id is turned into text with String.valueOf; e.g. an id of 1001 is sent as
        // "1001".
        Api.getAvailableCoupon(getContext(), String.valueOf(Launcher.mAppId), Launcher.mChannel, new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "getAvailableCoupon: " + e.getMessage());
                // The exception message goes into the winb_load_failed format, and no retry is
                // made.
                tvState.setText(getContext().getString(R.string.winb_load_failed, e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                AvailableCouponBean bean = GsonUtil.parseJsonToBean(response, AvailableCouponBean.class);
                // 可用状态 1, 2 为代金券 (3 为礼品, 见 SubjectManager.getFloatIcon)
                int status = bean != null && bean.getCode() == 200 && bean.getData() != null ? bean.getData().getAvailable() : 0;
                // For example, available 2 shows the coupon text, while 3 or 0 shows none.
                boolean available = status == 1 || status == 2;
                tvState.setText(available ? R.string.winb_coupon_available : R.string.winb_coupon_none);
            }
        });
    }
}
