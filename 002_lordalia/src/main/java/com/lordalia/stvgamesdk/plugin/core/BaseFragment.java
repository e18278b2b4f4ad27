/*
 * Base class for pages hosted inside a dialog. The host gives a Context through attach, and
 * getView(container) builds the view once through onCreateView and keeps it. Focus entry goes
 * through requestTargetFocus, which asks the subclass for getFirstFocusView. The stored listener
 * lets the page hand focus back to the menu side.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用户中心的页面基类. 页面在对话框里, 不在 Activity 的 FragmentManager 里, 所以由宿主 (UserCenterDialog)
 * 按 Fragment 的方式驱动: attach -> onCreateView -> onShow / onHide -> onFinish.
 */
public abstract class BaseFragment {
    /**
     * Simple name of the concrete subclass at run time, so each page logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    private View mView;
    private OnNextFocusViewListener onNextFocusViewListener;

    /**
     * 页面左边 (菜单) 的焦点: 在页面最左按左键时焦点回到这里
     */
    public interface OnNextFocusViewListener {
        View nextFocusView();
    }

    public void attach(Context context) {
        mContext = context;
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 第一次调用时创建页面
     */
    public View getView(ViewGroup container) {
        // attach must run first, because LayoutInflater.from needs a non-null mContext; later
        // calls return the cached view and ignore the container passed.
        if (mView == null) {
            mView = onCreateView(LayoutInflater.from(mContext), container, null);
        }
        return mView;
    }

    /**
     * Null until getView(container) has built the view.
     */
    public View getView() {
        return mView;
    }

    public void setOnNextFocusViewListener(OnNextFocusViewListener listener) {
        this.onNextFocusViewListener = listener;
    }

    public OnNextFocusViewListener getOnNextFocusViewListener() {
        return onNextFocusViewListener;
    }

    /** 页面切到前台 */
    public void onShow() {
    }

    /** 页面切走 */
    public void onHide() {
    }

    /** 宿主关闭 */
    public void onFinish() {
    }

    /**
     * 页面得到焦点时调用, 把焦点给 getFirstFocusView()
     */
    public boolean requestTargetFocus() {
        View v = getFirstFocusView();
        // False when no subclass supplies a focus view, or when that view refuses focus.
        return v != null && v.requestFocus();
    }

    public View getFirstFocusView() {
        // Default has no focus target, so requestTargetFocus returns false.
        return null;
    }
}
