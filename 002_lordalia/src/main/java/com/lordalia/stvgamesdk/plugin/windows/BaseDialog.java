package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the plug-in's dialogs: a dialog without a title bar on the host's Activity.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // requestWindowFeature must be called before setContentView, so subclasses set their
        // content only after this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
