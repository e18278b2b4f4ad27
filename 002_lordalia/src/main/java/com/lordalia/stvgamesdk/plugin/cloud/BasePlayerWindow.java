/*
 * Builds a transparent full-screen dialog whose content is a FrameLayout stacking the subclass
 * layout under a loading view. The constructor calls the abstract getLayout and initView.
 * Subclasses therefore run those methods before their own field initializers and constructor body
 * have run. Three methods show, hide or fade the loading overlay, and onDestroy dismisses the
 * dialog only while it is showing.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 播放窗口的基类: 盖在宿主 Activity 上的全屏 Dialog. 子类给出布局 (getLayout) 并在 initView 里取控件;
 * 基类在布局上叠一层加载视图, 流出画面前由它盖住窗口.
 */
public abstract class BasePlayerWindow extends Dialog implements PlayerWindow {

    protected Context mContext;
    private View loadingView;

    public BasePlayerWindow(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mContext = context;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Clearing FLAG_DIM_BEHIND keeps the host activity undimmed behind the transparent
            // window.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout root = new FrameLayout(context);
        // Inflating with root as parent but attachToRoot false keeps the layout's own params for
        // the FrameLayout. Adding the content first draws the loading view above it.
        View content = inflater.inflate(getLayout(), root, false);
        root.addView(content);
        loadingView = inflater.inflate(R.layout.cloud_player_loading, root, false);
        root.addView(loadingView);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(content);
    }

    public abstract int getLayout();

    public abstract void initView(View root);

    /** 宿主 Activity 的 onStop (与 Dialog 自己的 onStop 同名, Dialog 在 dismiss 时也会调它) */
    @Override
    public abstract void onStop();

    @Override
    public void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    public void setLoadingViewAlpha(float alpha) {
        loadingView.setAlpha(alpha);
    }
}
