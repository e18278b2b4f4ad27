/*
 * Builds a portrait login dialog and rebuilds its buttons from saved JSON each time it is shown.
 * show() first calls addButtons. addButtons reads the preference string stored under
 * UserLoginEvent.USER_LOGIN_BTN_DATA and walks its loginBtnItems array. For each item it asks
 * LoginTvDialog.labelOf for a text resource; an id that maps to 0 is logged and skipped. Each
 * button it keeps passes its id to LoginTvDialog.onLoginButton when clicked, and an empty-state
 * view is shown when no button was added.
 */
package com.lordalia.stvgamesdk.plugin.module.login.portrait;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 竖屏 (触屏) 登录界面: 竖排显示 UserLoginEvent 为本次登录存下的按钮 (偏好 UserLoginEventLoginBtn),
 * 每次显示时重读. 按钮与 TV 登录界面的相同 (LoginTvDialog.labelOf, onLoginButton: 游客, 手机, 微信, 渠道, QQ);
 * 其它按钮 (4, 同步 7) 在插件里没有登录流程, 不显示.
 */
public class LoginTouchPortraitDialog extends BaseDialog {
    private static final String TAG = "LoginTouchPortrait";

    /**
     * Holds only the buttons from the latest show, because addButtons clears it before adding any.
     */
    private final LinearLayout btnContainer;
    /**
     * Made visible only when the container ends a rebuild with no children.
     */
    private final View emptyView;

    public LoginTouchPortraitDialog(Context context) {
        super(context);
        setContentView(R.layout.login_portrait_dialog);
        btnContainer = findViewById(R.id.login_portrait_btn_container);
        emptyView = findViewById(R.id.login_portrait_empty);
    }

    @Override
    public void show() {
        // The buttons are rebuilt before the dialog appears, so they follow the preference as it
        // stands at each display rather than at construction time.
        addButtons();
        super.show();
    }

    private void addButtons() {
        // Without this clear, showing the dialog a second time would stack a second set of buttons
        // under the first.
        btnContainer.removeAllViews();
        String json = PreferenceUitl.getInstance(getContext()).getString(UserLoginEvent.USER_LOGIN_BTN_DATA, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // If loginBtnItems is missing or is not an array, this gives null; the loop
                // condition then ends at once and leaves the container empty.
                JSONArray items = new JSONObject(json).optJSONArray("loginBtnItems");
                for (int i = 0; items != null && i < items.length(); i++) {
                    // An item with no id gives -1, which is passed to labelOf like any other id.
                    int id = items.getJSONObject(i).optInt("id", -1);
                    int label = LoginTvDialog.labelOf(id);
                    // A label of 0 means labelOf has no text for this id, so no button is made for
                    // it.
                    if (label != 0) {
                        addButton(id, label);
                    } else {
                        LOG.i(TAG, "没有登录流程的按钮: " + id);
                    }
                }
            } catch (Exception e) {
                // A parse error stops the loop but keeps any buttons already added; the empty-view
                // check below still runs.
                LOG.e(TAG, "登录按钮数据错误: " + e.getMessage());
            }
        }
        // Example: if the stored items all give label 0, or the preference is empty, the child
        // count is 0 and emptyView becomes VISIBLE.
        emptyView.setVisibility(btnContainer.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void addButton(final int id, int label) {
        // Inflating with the container as parent but without attaching gives the button the
        // container's layout params; the button is then added explicitly below.
        Button btn = (Button) getLayoutInflater().inflate(R.layout.login_portrait_btn, btnContainer, false);
        btn.setText(label);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is captured as a final value, so each button passes its own id even
                // though the loop variable changes.
                LoginTvDialog.onLoginButton(getContext(), id);
            }
        });
        btnContainer.addView(btn);
    }
}
