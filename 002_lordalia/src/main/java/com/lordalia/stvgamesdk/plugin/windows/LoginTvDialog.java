/*
 * TV login dialog. It reads the saved JSON button list, adds a button for each id that has a
 * label, and picks the initial focus. Each button calls onLoginButton, which starts the guest,
 * phone, WeChat, QQ or channel flow; both methods are static so another login screen can reuse
 * them. Guest login asks the server for a device account and hands the result to Launcher. Every
 * key event goes to TvDialogCallback before the normal dispatch.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLoginHelper;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.VisitorStoreUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TV 登录界面: 按 UserLoginEvent 为本渠道/应用存下的按钮列表 (偏好 UserLoginEventLoginBtn) 显示登录按钮.
 * 游客登录向服务端要本机的游客账号 (记到 VisitorStoreUtil), 手机登录打开 LoginByPhoneDialog (短信验证码),
 * 渠道账号登录交给宿主和渠道 SDK (结果经 XYSDK 回到 Launcher), 微信登录打开 LoginByWeChatDialog, QQ 登录发起
 * QQ 授权 (结果经宿主回到 Launcher.onActivityResult); 竖屏登录界面用同样的按钮 (labelOf, onLoginButton).
 * 其它按钮 (4, 同步 7) 在本插件里没有登录流程, 不显示.
 * 初始焦点: id 等于 mode 的按钮, 否则列表里标了 focus 的按钮, 否则第一个. 按键事件先交给 TvDialogCallback.
 */
public class LoginTvDialog extends BaseDialog {
    private static final String TAG = "LoginTvDialog";
    /**
     * Ids used in the saved button list; id 4 and any other id get no button.
     */
    private static final int BTN_GUEST = 0;
    private static final int BTN_WECHAT = 1;
    private static final int BTN_PHONE = 2;
    private static final int BTN_CHANNEL = 3;
    private static final int BTN_QQ = 5;

    private final TvDialogCallback callback;
    /**
     * The id of the button that should get focus first.
     */
    private final int mode;
    private final LinearLayout btnContainer;
    /**
     * Set while buttons are added and focused in show(); stays null when there are no buttons.
     */
    private View defaultFocus;

    public interface TvDialogCallback {
        void onDispatchKeyEvent(int keyCode, KeyEvent event);
    }

    public enum LoginType {
        WeChat, Other
    }

    public LoginTvDialog(Context context, TvDialogCallback callback, int mode) {
        super(context);
        this.callback = callback;
        this.mode = mode;
        setContentView(R.layout.wina_login_tv);
        btnContainer = findViewById(R.id.login_tv_btn_container);
        addButtons();
        // The empty hint shows only when no button was added.
        findViewById(R.id.login_tv_empty).setVisibility(btnContainer.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void addButtons() {
        String json = PreferenceUitl.getInstance(getContext()).getString(UserLoginEvent.USER_LOGIN_BTN_DATA, "");
        // No saved list means no buttons, so the empty hint shows.
        if (TextUtils.isEmpty(json)) return;
        try {
            // Expects an object whose "loginBtnItems" array holds items with "id" and an optional
            // "focus" flag.
            JSONArray items = new JSONObject(json).optJSONArray("loginBtnItems");
            // A missing array adds nothing.
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // A missing id becomes -1, which has no label and is skipped.
                int id = item.optInt("id", -1);
                int label = labelOf(id);
                if (label == 0) {
                    LOG.i(TAG, "没有登录流程的按钮: " + id);
                    continue;
                }
                View btn = addButton(id, label);
                // A match with mode always wins, even over an earlier focus flag; a focus flag
                // counts only while nothing has been chosen. With items [2 flagged, 0] and mode 0,
                // button 0 gets focus.
                if (id == mode || (defaultFocus == null && item.optBoolean("focus"))) {
                    defaultFocus = btn;
                }
            }
        } catch (Exception e) {
            LOG.e(TAG, "登录按钮数据错误: " + e.getMessage());
        }
        if (defaultFocus == null && btnContainer.getChildCount() > 0) {
            // With no match and no flag, the first button gets focus.
            defaultFocus = btnContainer.getChildAt(0);
        }
    }

    private View addButton(final int id, int label) {
        // Inflated with the container for its layout params but not attached; addView below
        // attaches it.
        Button btn = (Button) getLayoutInflater().inflate(R.layout.wina_item_login_tv_btn, btnContainer, false);
        btn.setText(label);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButton(getContext(), id);
            }
        });
        btnContainer.addView(btn);
        return btn;
    }

    /** 登录按钮 id 的文字; 本插件里没有登录流程的按钮为 0 */
    public static int labelOf(int id) {
        // 0 marks an id without a login flow; callers skip those ids.
        switch (id) {
            case BTN_GUEST:
                return R.string.login_btn_guest;
            case BTN_PHONE:
                return R.string.login_btn_phone;
            case BTN_WECHAT:
                return R.string.login_btn_wechat;
            case BTN_CHANNEL:
                return R.string.login_btn_channel;
            case BTN_QQ:
                return R.string.login_btn_qq;
            default:
                return 0;
        }
    }

    /** 按下登录按钮 id (labelOf 不为 0 的按钮) */
    public static void onLoginButton(Context context, int id) {
        // Anything other than guest, phone, WeChat or QQ, including the channel id, goes down the
        // last branch.
        if (id == BTN_GUEST) {
            visitorLogin(context);
        } else if (id == BTN_PHONE) {
            new LoginByPhoneDialog(context).show();
        } else if (id == BTN_WECHAT) {
            UMEvent.umevent(context, LoginType.WeChat);
            new LoginByWeChatDialog(context).show();
        } else if (id == BTN_QQ) {
            // Uses Launcher.activity rather than the given context.
            QQLoginHelper.getInstance().login(Launcher.activity);
        } else {
            // The events are sent first, then Launcher is told a third-party login is starting,
            // then the channel SDK login runs.
            UMEvent.onEvent(context, "LOGIN_OPTION_third_btn_clicked");
            UMEvent.umevent(context, LoginType.Other);
            Launcher.getInstance().thirdLogin();
            XYSDK.getInstance().login();
        }
    }

    /** 游客登录: 服务端给本机 (设备号) 一个游客账号, 记在本机, 卸载重装后还能找回 */
    private static void visitorLogin(final Context context) {
        // The device ID is the key the server uses for this device's guest account.
        Api.visitorLogin(Utils.getDeviceID(context), new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "游客登录失败: " + e.getMessage());
                ToastUtil.show(context, e.getMessage());
            }

            @Override
            public void onResponse(LoginResult result) {
                Launcher launcher = Launcher.getInstance();
                // Does nothing when there is no result or no Launcher.
                if (result == null || launcher == null) return;
                // The account is saved before login goes on, so it is stored even if a later step
                // fails.
                VisitorStoreUtil.getInstance().saveXyAccount(result.getXyAccount());
                launcher.callNativeLogin(result);
                // The login dialog closes only after the native login call.
                launcher.dismissLoginTv();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (defaultFocus != null) {
            // Focus is requested after showing, so a remote can act at once.
            defaultFocus.requestFocus();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (callback != null) {
            // The callback sees every key event, both down and up, and the normal dispatch still
            // runs after it.
            callback.onDispatchKeyEvent(event.getKeyCode(), event);
        }
        return super.dispatchKeyEvent(event);
    }
}
