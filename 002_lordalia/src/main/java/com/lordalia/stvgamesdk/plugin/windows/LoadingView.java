/*
 * A loading dialog that neither the back key nor an outside touch can close, so whoever shows it
 * must dismiss it.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 加载中: 转圈和"加载中…", 不能取消, 由调用方关闭.
 */
public class LoadingView extends BaseDialog {

    public LoadingView(Context context) {
        super(context);
        setContentView(R.layout.wina_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
