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
 * 隐私政策
 */
public class UserPrivacyDialog extends BaseDialog {

    public UserPrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.winb_dialog_text);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (dm.widthPixels * 0.7f), (int) (dm.heightPixels * 0.8f));
        }
        ((TextView) findViewById(R.id.winb_text_title)).setText(R.string.winb_privacy_title);
        ((TextView) findViewById(R.id.winb_text_content)).setText(
                context.getString(R.string.winb_privacy_content, SubjectManager.getInstance().getSubjectName()));
        View ok = findViewById(R.id.winb_text_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.requestFocus();
    }
}
