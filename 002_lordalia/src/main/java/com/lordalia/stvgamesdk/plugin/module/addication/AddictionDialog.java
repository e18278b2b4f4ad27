/*
 * Shows the anti-addiction tip dialog with a certification button and a main button. The main
 * button closes the dialog. While exitGame is true, it also stops the login-limit reporting and
 * exits through Launcher. The certification button opens CertificationDialog for the stored user
 * name. On success, it marks the user certified in CertificationHelper, closes this dialog, and
 * calls the registered listener. Callers set the tips, user name, listener and exitGame before
 * show(), which hides the certification entry for users who are already certified.
 */
package com.lordalia.stvgamesdk.plugin.module.addication;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

/**
 * 防沉迷提示: 显示服务端的提示语. 未实名的用户可"立即认证" (实名成功后回调 onCertified, 登录继续);
 * btuAddiction 在 exitGame 时退出游戏, 否则只关闭提示.
 */
public class AddictionDialog extends BaseDialog {
    private static final String TAG = "AddictionDialog";

    /**
     * Public, so callers can reach the button directly. What it does on click depends on exitGame
     * at click time.
     */
    public Button btuAddiction;
    /**
     * Read when the main button is clicked, so changing it after show() still takes effect.
     */
    public boolean exitGame = true;

    private final Activity mActivity;
    private final TextView tvTips;
    private final Button btnCertification;
    private String userName;
    private UserLogin.CertificationCompleteListener onCertifiedListener;

    public AddictionDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        setContentView(R.layout.wina_addiction);
        tvTips = findViewById(R.id.addiction_tips);
        btnCertification = findViewById(R.id.addiction_certification);
        btuAddiction = findViewById(R.id.addiction_btn);

        btnCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCertification();
            }
        });
        btuAddiction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With exitGame false, the button only closes the tip and the game keeps running.
                if (exitGame) {
                    LOG.i(TAG, "防沉迷 退出游戏");
                    PostStateThread.getInstance().stopLoginLimit();
                    Launcher.getInstance().onExit();
                    Launcher.getInstance().exitSystem();
                }
            }
        });
    }

    public void setTips(String tips) {
        tvTips.setText(tips);
    }

    /**
     * Sets back-key cancelling and outside-touch cancelling together.
     */
    public void isCancellable(boolean cancellable) {
        setCancelable(cancellable);
        setCanceledOnTouchOutside(cancellable);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOnCertifiedListener(UserLogin.CertificationCompleteListener listener) {
        this.onCertifiedListener = listener;
    }

    @Override
    public void show() {
        // 已实名的用户 (未成年限制, 充值限额) 没有认证入口
        boolean certified = CertificationHelper.getInstance().getRealNameAuthentication();
        btnCertification.setVisibility(certified ? View.GONE : View.VISIBLE);
        super.show();
        (certified ? btuAddiction : btnCertification).requestFocus();
    }

    private void showCertification() {
        CertificationDialog certificationDialog = new CertificationDialog(mActivity, new CertificationDialog.CertificationDialogCallback() {
            @Override
            public void ok() {
                // The certified state is recorded before dismissing and notifying, so the listener
                // already sees the user as certified.
                CertificationHelper.getInstance().setRealNameState(true);
                dismiss();
                if (onCertifiedListener != null) {
                    onCertifiedListener.onCertified();
                }
            }

            @Override
            public void cancel() {
            }
        });
        certificationDialog.setUserName(userName);
        certificationDialog.show();
    }
}
