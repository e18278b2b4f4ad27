/*
 * Reads the saved login-button list back from preferences and reports whether it holds the
 * third-party button alone.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.List;

/**
 * 本次登录界面要显示的按钮 (UserLoginEvent 存在偏好 UserLoginEventLoginBtn 中)
 */
public class LoginInfo {
    private static final String PREF_KEY = "UserLoginEventLoginBtn";
    /** 渠道(第三方)登录按钮 */
    private static final int BTN_THIRD = 3;
    private List<LoginBtnItem> loginBtnItems;

    public void setLoginBtnItems(List<LoginBtnItem> loginBtnItems) {
        this.loginBtnItems = loginBtnItems;
    }

    /** 本次只走渠道登录 (按钮只有渠道登录一个) */
    public static boolean isThirdLogin(Context context) {
        // A null result, a missing list, or any list other than exactly one item gives false; e.g.
        // ids 3 and 0 give false, while a sole id 3 gives true.
        LoginInfo info = GsonUtil.parseJsonToBean(PreferenceUitl.getInstance(context).getString(PREF_KEY, ""), LoginInfo.class);
        return info != null && info.loginBtnItems != null && info.loginBtnItems.size() == 1
                && info.loginBtnItems.get(0).getId() == BTN_THIRD;
    }
}
