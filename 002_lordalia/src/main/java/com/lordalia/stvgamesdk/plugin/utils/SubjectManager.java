/*
 * Picks branding text and drawable resource IDs for one of two subjects, chosen by comparing the
 * current app id with KDYG. getInstance copies Launcher.mAppId into the singleton on every call,
 * and each getter then branches on that copy. Callers should therefore go through getInstance
 * rather than the public instance field if they need to see a changed app id. The float icon also
 * reads the shared KeyEventInvocationHandler.couponStatus at the moment it is called.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;

import java.util.Arrays;

/**
 * 设定主体
 *
 * @Title: SubjectManager.java
 * @Package com.lordalia.stvgamesdk.plugin.utils
 */

public class SubjectManager {

    /**
     * Copy of Launcher.mAppId taken by initAppid. It stays 0 until getInstance first runs, and 0
     * selects the non-KDYG branch in every getter.
     */
    private int mAppid;

    public static final int KDYG = 117025;

    /**
     * Eagerly created singleton. Reading this field directly skips the app id refresh that
     * getInstance performs.
     */
    public static SubjectManager instance = new SubjectManager();

    /**
     * Names that getSubjectName treats as known. Only membership is checked; an entry's position
     * never chooses the result.
     */
    private String[] subjects = {"星河互娱", "星河网络", "果趣网络"};

    private SubjectManager() {

    }

    public static SubjectManager getInstance() {
        instance.initAppid();
        return instance;
    }

    private void initAppid() {
        mAppid = Launcher.mAppId;
    }

    /**
     * 获取主体名称
     *
     * @return
     */
    public String getSubjectName(String subjectname) {
        // The argument matters only when it is non-empty and not in subjects, and that case always
        // gives the second entry. Otherwise the app id decides: the third entry for KDYG and the
        // second for the rest. For example, app id 117025 with an empty or listed name gives the
        // third entry, while with "abc" it gives the second.
        String name = "";
        if (TextUtils.isEmpty(subjectname)) {
            if (mAppid == KDYG) {
                name = "果趣网络";
            } else {
                name = "星河网络";
            }
            return name;
        }
        if (Arrays.asList(subjects).contains(subjectname)) {
            if (mAppid == KDYG) {
                name = "果趣网络";
            } else {
                name = "星河网络";
            }
        } else {
            name = "星河网络";
        }
        return name;
    }

    public String getSubjectName() {
        // Null takes the empty-name path, so the result depends on the app id alone.
        return getSubjectName(null);
    }

    /**
     * 词语版本
     *
     * @return
     */
    public String getAccountDesc() {
        if (mAppid == KDYG) {
            return "账号";
        } else {
            return "星河账号";
        }
    }

    public String getLoginTips() {
        if (mAppid == KDYG) {
            return "使用账号登录，享受更多游戏福利";
        } else {
            return "使用星河账号登录，享受更多游戏福利";
        }
    }

    public String getShortSubject() {
        if (mAppid == KDYG) {
            return "果趣";
        } else {
            return "星河";
        }
    }

    public int getSubjectType() {
        // Maps KDYG to 1 and every other app id, including the unset 0, to 0. isYouHao tests
        // exactly this value.
        return mAppid == KDYG ? 1 : 0;
    }

    public boolean isYouHao() {
        return getSubjectType() == 1;
    }

    public String getPayDesc() {
        if (mAppid == KDYG) {
            return "金币";
        } else {
            return "y币";
        }
    }

    public int getPaySrc() {
        if (mAppid == KDYG) {
            return R.drawable.jw_plugin_ycoin_desc;
        } else {
            return R.drawable.plugin_ycoin_desc;
        }
    }

    public int getPayGold(int i) {
        // Index 0 and 1 pick the first two lines. Any other value, negative ones included, falls
        // through to the third.
        if (mAppid == KDYG) {
            if (i == 0) {
                return R.drawable.wallet_jw_line1;
            } else if (i == 1) {
                return R.drawable.wallet_jw_line2;
            } else {
                return R.drawable.wallet_jw_line3;
            }
        } else {
            if (i == 0) {
                return R.drawable.wallet_ycoin_line1;
            } else if (i == 1) {
                return R.drawable.wallet_ycoin_line2;
            } else {
                return R.drawable.wallet_ycoin_line3;
            }
        }
    }

    public int getPayGold() {
        if (mAppid == KDYG) {
            return R.drawable.jw_gold_bg;
        } else {
            return R.drawable.y_glod_bg;
        }
    }

    public int getXyLogo() {
        if (mAppid == KDYG) {
            return R.drawable.jw_logo_new;
        } else {
            return R.drawable.xy_logo_new;
        }
    }

    public int getQrCenterImg() {
        if (mAppid == KDYG) {
            return R.drawable.jw_qr_center_img;
        } else {
            return R.drawable.qr_center_img;
        }
    }

    public int getLoginIcon() {
        if (mAppid == KDYG) {
            return R.drawable.jw_icon;
        } else {
            return R.drawable.icon_ph_account;
        }
    }

    public int getDefaultIcon() {
        if (mAppid == KDYG) {
            return R.drawable.jw_default_circle_icon;
        } else {
            return R.drawable.uc_default_circle_icon;
        }
    }

    public int getSquareIcon() {
        if (mAppid == KDYG) {
            return R.drawable.jw_icon_square;
        } else {
            return R.drawable.login_account_selected;
        }
    }

    public int getFloatIcon() {
        return getFloatIcon(false);
    }

    public int getFloatIcon(boolean isMsg) {
        // Under KDYG both isMsg and the coupon status are ignored. Otherwise, with isMsg set,
        // couponStatus 1 and 2 share the coupon image, 3 gives the gift, 4 the message image, and
        // any other value the generic float icon.
        if (mAppid == KDYG) {
            return R.drawable.jw_float_menu_btn_img;
        } else {
            if (isMsg) {
                if (KeyEventInvocationHandler.couponStatus == 1) {
                    return R.drawable.float_menu_coupon; //优惠券
                } else if (KeyEventInvocationHandler.couponStatus == 2) {
                    return R.drawable.float_menu_coupon; //优惠券
                } else if (KeyEventInvocationHandler.couponStatus == 3) {
                    return R.drawable.float_menu_gift; //礼品
                } else if (KeyEventInvocationHandler.couponStatus == 4) {
                    return R.drawable.float_menu_msg;
                }
                return R.drawable.ic_float;
            } else {
                return R.drawable.float_menu_btn_img;
            }
        }
    }

    public String filterYCoin(String desc) {
        // Rewrites only under KDYG, replacing every occurrence of the non-KDYG pay unit from
        // getPayDesc with the KDYG one. Null or empty text comes back unchanged.
        if (!isYouHao()) {
            return desc;
        }
        if (!TextUtils.isEmpty(desc)) {
            return desc.replace("y币", "金币");
        }
        return desc;
    }
}
