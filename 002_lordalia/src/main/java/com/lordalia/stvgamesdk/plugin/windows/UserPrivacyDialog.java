/*
 * Reuses the agreement dialog's layout, sizing and OK button, with privacy title and body
 * resources.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 隐私政策
 */
public class UserPrivacyDialog extends UserAgreementDialog {

    public UserPrivacyDialog(Context context) {
        super(context, R.string.winb_privacy_title, R.string.winb_privacy_content);
    }
}
