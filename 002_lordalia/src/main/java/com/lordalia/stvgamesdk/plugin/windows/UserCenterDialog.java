/*
 * Builds the user center: a left column of tabs and a right area showing either the Mine page,
 * filled from two server calls, or a SettingFragment created on first use. At most one dialog is
 * kept in the static userCenterDialog. showUserCenter returns early while one is showing, and the
 * dismiss listener clears the field only when it still points at this dialog. Showing triggers
 * showMine, focus on the Mine tab and getServerInfo; dismissing hides the current page and
 * finishes the settings fragment. The Wallet and Coupon tabs open their own dialogs on top without
 * changing the page.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.WalletInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.module.setting.SettingFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.UserMineItem;

/**
 * 用户中心 (悬浮按钮打开): 左边菜单, 右边 "我的" (账号信息和 y币) 或 "设置" (SettingFragment);
 * 钱包和代金券各自打开对话框.
 */
public class UserCenterDialog extends BaseDialog {
    private static final String TAG = "UserCenterDialog";
    /** 正在显示的用户中心, 关闭后为 null */
    public static UserCenterDialog userCenterDialog;

    private final Activity mActivity;
    private final FrameLayout content;
    private final View pageMine;
    private final Button tabMine;
    private final Button tabSetting;
    private final UserMineItem itemAccount;
    private final UserMineItem itemPhone;
    private final UserMineItem itemRegister;
    private final UserMineItem itemYCoin;
    private final TextView tvState;
    private SettingFragment settingFragment;
    /**
     * The fragment on the right, or null while the Mine page (a plain view) is shown.
     */
    private BaseFragment currentPage;

    public static void showUserCenter(Activity activity) {
        if (userCenterDialog != null && userCenterDialog.isShowing()) {
            return;
        }
        userCenterDialog = new UserCenterDialog(activity);
        userCenterDialog.show();
    }

    public static void dismissUserCenter() {
        UserCenterDialog dialog = userCenterDialog;
        // Cleared before dismiss(), so the dismiss listener finds the field already null and
        // leaves it alone.
        userCenterDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public UserCenterDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        setContentView(R.layout.winb_dialog_user_center);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 80% of screen width and 85% of height; e.g. 1920x1080 gives 1536x918.
            window.setLayout((int) (dm.widthPixels * 0.8f), (int) (dm.heightPixels * 0.85f));
        }
        content = findViewById(R.id.winb_uc_content);
        pageMine = findViewById(R.id.winb_uc_page_mine);
        tabMine = findViewById(R.id.winb_uc_tab_mine);
        Button tabWallet = findViewById(R.id.winb_uc_tab_wallet);
        Button tabCoupon = findViewById(R.id.winb_uc_tab_coupon);
        tabSetting = findViewById(R.id.winb_uc_tab_setting);
        itemAccount = findViewById(R.id.winb_uc_item_account);
        itemPhone = findViewById(R.id.winb_uc_item_phone);
        itemRegister = findViewById(R.id.winb_uc_item_register);
        itemYCoin = findViewById(R.id.winb_uc_item_ycoin);
        tvState = findViewById(R.id.winb_uc_state);
        // The four Mine rows only display values: they cannot take focus or clicks, and their
        // arrows are hidden.
        for (UserMineItem item : new UserMineItem[]{itemAccount, itemPhone, itemRegister, itemYCoin}) {
            item.setFocusable(false);
            item.setClickable(false);
            item.hideRightArrow();
        }
        itemYCoin.setLeftText(SubjectManager.getInstance().filterYCoin(activity.getString(R.string.winb_uc_ycoin)));

        // TV 上焦点停在 "我的" / "设置" 上即切换页面
        tabMine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showMine();
                }
            }
        });
        tabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMine();
            }
        });
        tabSetting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSetting();
                }
            }
        });
        tabSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showSetting() makes sure settingFragment is non-null before
                // requestTargetFocus(). When a focus change has already opened the page,
                // showSetting returns early and only the focus move happens.
                showSetting();
                settingFragment.requestTargetFocus();
            }
        });
        // 右键进入设置页
        tabSetting.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key down while the settings page is showing. Returning false when
                // the first view is missing or refuses focus lets normal D-pad handling go on.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN
                        && settingFragment != null && currentPage == settingFragment) {
                    View first = settingFragment.getFirstFocusView();
                    return first != null && first.requestFocus();
                }
                return false;
            }
        });
        tabWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserWalletDialog(mActivity).show();
            }
        });
        tabCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserCouponMall(mActivity).show();
            }
        });

        setOnShowListener(dialog -> {
            showMine();
            // Focusing the Mine tab also fires its focus listener, which calls showMine again.
            // That second call finds no current page and only re-shows pageMine.
            tabMine.requestFocus();
            getServerInfo();
        });
        setOnDismissListener(dialog -> {
            // The active fragment gets onHide() before the window goes. After that, onFinish() is
            // called on the settings fragment whenever it was created, whether or not it is the
            // current page.
            if (currentPage != null) {
                currentPage.onHide();
                currentPage = null;
            }
            if (settingFragment != null) {
                settingFragment.onFinish();
            }
            // A newer dialog stored by showUserCenter is left in place.
            if (userCenterDialog == UserCenterDialog.this) {
                userCenterDialog = null;
            }
        });
    }

    /**
     * Switching to Mine hides the fragment view (GONE) and calls onHide() on it. The fragment
     * stays attached, so showSetting can reuse it.
     */
    private void showMine() {
        if (currentPage != null) {
            currentPage.onHide();
            currentPage.getView().setVisibility(View.GONE);
            currentPage = null;
        }
        pageMine.setVisibility(View.VISIBLE);
    }

    private void showSetting() {
        // On first use, attaches the fragment, points its next focus at the Setting tab, and adds
        // its view to the content frame once; later calls reuse it.
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
            settingFragment.attach(mActivity);
            settingFragment.setOnNextFocusViewListener(new BaseFragment.OnNextFocusViewListener() {
                @Override
                public View nextFocusView() {
                    return tabSetting;
                }
            });
            content.addView(settingFragment.getView(content));
        }
        // Returning here keeps onShow() from running twice when both a focus change and a click
        // reach this method.
        if (currentPage == settingFragment) {
            return;
        }
        pageMine.setVisibility(View.GONE);
        settingFragment.getView().setVisibility(View.VISIBLE);
        currentPage = settingFragment;
        settingFragment.onShow();
    }

    /**
     * 从服务器取账号信息和 y币余额 (打开时, 以及充值成功后由 Launcher 调用)
     */
    public void getServerInfo() {
        // tvState tracks only the user-info request; the wallet request shows its failure by
        // blanking the y-coin row.
        tvState.setText(R.string.winb_loading);
        Api.ucGetUserInfo(mActivity, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "ucGetUserInfo: " + e.getMessage());
                tvState.setText(mActivity.getString(R.string.winb_load_failed, e.getMessage()));
            }

            @Override
            public void onResponse(UCUserInfo info) {
                tvState.setText("");
                // A null body clears the loading text but leaves the rows as they were.
                if (info == null) {
                    return;
                }
                itemAccount.setRightText(info.getUserName());
                itemPhone.setRightText(mActivity.getString(info.isBind() ? R.string.winb_uc_bind : R.string.winb_uc_unbind));
                // The register interval is shown as the raw number from the server, with no unit
                // added here.
                itemRegister.setRightText(String.valueOf(info.getRegisterTimeInterval()));
            }
        });
        Api.getWalletInfo(new JsonCallback<WalletInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "getWalletInfo: " + e.getMessage());
                itemYCoin.setRightText("");
            }

            @Override
            public void onResponse(WalletInfo wallet) {
                // An error and a null wallet both show an empty value, so an old balance is never
                // left on screen.
                itemYCoin.setRightText(wallet == null ? "" : String.valueOf(wallet.getYCoin()));
            }
        });
    }
}
