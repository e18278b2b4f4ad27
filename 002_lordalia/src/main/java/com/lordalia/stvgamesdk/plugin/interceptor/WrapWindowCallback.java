/*
 * Window.Callback wrapper that forwards every call, unchanged, to the callback it wraps and
 * returns that callback's result. It adds no behaviour of its own, so overriding one method, such
 * as dispatchKeyEvent, changes only that path while every other event still reaches the original.
 * It takes effect only once it is set on the Window in place of base.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

/**
 * 包住宿主 Activity 原有的 Window.Callback, 事件照常交给它
 */
public class WrapWindowCallback implements Window.Callback {
    /**
     * The Window's callback before wrapping; it must be non-null, because every method uses it.
     */
    private final Window.Callback base;

    public WrapWindowCallback(Window.Callback base) {
        this.base = base;
    }

    /**
     * Returning base's result keeps the dispatch contract: true means the key was consumed.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent e) { return base.dispatchKeyEvent(e); }
    @Override public boolean dispatchKeyShortcutEvent(KeyEvent e) { return base.dispatchKeyShortcutEvent(e); }
    @Override public boolean dispatchTouchEvent(MotionEvent e) { return base.dispatchTouchEvent(e); }
    @Override public boolean dispatchTrackballEvent(MotionEvent e) { return base.dispatchTrackballEvent(e); }
    @Override public boolean dispatchGenericMotionEvent(MotionEvent e) { return base.dispatchGenericMotionEvent(e); }
    @Override public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent e) { return base.dispatchPopulateAccessibilityEvent(e); }
    @Override public View onCreatePanelView(int id) { return base.onCreatePanelView(id); }
    @Override public boolean onCreatePanelMenu(int id, Menu m) { return base.onCreatePanelMenu(id, m); }
    @Override public boolean onPreparePanel(int id, View v, Menu m) { return base.onPreparePanel(id, v, m); }
    @Override public boolean onMenuOpened(int id, Menu m) { return base.onMenuOpened(id, m); }
    @Override public boolean onMenuItemSelected(int id, MenuItem i) { return base.onMenuItemSelected(id, i); }
    /**
     * The void callbacks only forward; the wrapper keeps no state.
     */
    @Override public void onWindowAttributesChanged(WindowManager.LayoutParams a) { base.onWindowAttributesChanged(a); }
    @Override public void onContentChanged() { base.onContentChanged(); }
    @Override public void onWindowFocusChanged(boolean f) { base.onWindowFocusChanged(f); }
    @Override public void onAttachedToWindow() { base.onAttachedToWindow(); }
    @Override public void onDetachedFromWindow() { base.onDetachedFromWindow(); }
    @Override public void onPanelClosed(int id, Menu m) { base.onPanelClosed(id, m); }
    @Override public boolean onSearchRequested() { return base.onSearchRequested(); }
    /**
     * The SearchEvent overload and the typed onWindowStartingActionMode exist from API 23 on, and
     * they pass straight through as well.
     */
    @Override public boolean onSearchRequested(SearchEvent e) { return base.onSearchRequested(e); }
    @Override public ActionMode onWindowStartingActionMode(ActionMode.Callback c) { return base.onWindowStartingActionMode(c); }
    @Override public ActionMode onWindowStartingActionMode(ActionMode.Callback c, int t) { return base.onWindowStartingActionMode(c, t); }
    @Override public void onActionModeStarted(ActionMode m) { base.onActionModeStarted(m); }
    @Override public void onActionModeFinished(ActionMode m) { base.onActionModeFinished(m); }
}
