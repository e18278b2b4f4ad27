/*
 * Shows a titled text page with a single OK button that closes it. The body string takes the
 * subject name from SubjectManager as its format argument. Subclasses pass other title and body
 * resources through the protected constructor.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

/**
 * 用户协议
 */
public class UserAgreementDialog extends BaseDialog {

    public UserAgreementDialog(Context context) {
        this(context, R.string.winb_user_agreement_title, R.string.winb_user_agreement_content);
    }

    /** 标题与正文 (正文中 %s 为主体名) */
    protected UserAgreementDialog(Context context, int title, int content) {
        super(context);
        setContentView(R.layout.winb_dialog_text);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The size comes from the screen rather than the layout: 70% wide and 80% tall. For
            // example, 1920x1080 pixels gives 1344x864, with the casts dropping any fractions.
            window.setLayout((int) (dm.widthPixels * 0.7f), (int) (dm.heightPixels * 0.8f));
        }
        ((TextView) findViewById(R.id.winb_text_title)).setText(title);
        ((TextView) findViewById(R.id.winb_text_content)).setText(
                context.getString(content, SubjectManager.getInstance().getSubjectName()));
        View ok = findViewById(R.id.winb_text_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // OK holds focus from construction onward, before show() is called.
        ok.requestFocus();
    }
}
