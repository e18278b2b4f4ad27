/*
 * Tells the user whether a login gift was granted; its single button closes the dialog and then
 * calls ok().
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GiftBag;

/**
 * 登录礼包: 服务端发放了礼包 (status 1) 时告诉用户, "知道了" 回调 ok().
 */
public class GiftDialog extends BaseDialog {
    private final GiftDialogCallback callback;
    private final TextView tvMsg;

    public interface GiftDialogCallback {
        void ok();
    }

    public GiftDialog(Activity activity, GiftDialogCallback callback) {
        super(activity);
        this.callback = callback;
        setContentView(R.layout.wina_gift_dialog);
        tvMsg = findViewById(R.id.gift_dialog_msg);
        findViewById(R.id.gift_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before ok() runs, so the callback may open another window.
                dismiss();
                if (GiftDialog.this.callback != null) {
                    GiftDialog.this.callback.ok();
                }
            }
        });
    }

    public void setGiftBag(GiftBag giftBag) {
        // Only status 1 counts as granted; a null gift bag or any other status shows the "none"
        // text.
        tvMsg.setText(giftBag != null && giftBag.getStatus() == 1 ? R.string.gift_dialog_got : R.string.gift_dialog_none);
    }

    @Override
    public void show() {
        super.show();
        // Focus on the button lets a remote's confirm key press it.
        findViewById(R.id.gift_dialog_ok).requestFocus();
    }
}
