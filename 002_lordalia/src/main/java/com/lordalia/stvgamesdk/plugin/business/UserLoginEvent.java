/*
 * Handles a login request. In cloud mode run() sends a "login" event message over IPC and stops
 * there. In stream-app mode it reports cached cloud login info once and returns. Otherwise
 * Launcher.boundType chooses the path. With 0 it builds an ordered list of login-button codes for
 * the current channel, stores it as JSON in preferences and calls Launcher.userLogin(). With 1 it
 * shows WeChat login, and with 2 a TV dialog. boundType is reset to 0 afterwards, except on the
 * early-return paths.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.util.Log;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 管理用户登录的动作类
 */
public class UserLoginEvent extends ObservableEvent {
    public static final String LOGIN_TYPE = "loginType";
    public static final int WEI_CHAT_TYPE = 1;
    public static final int PHONE_TYPE = 2;
    public static final String NAME = "userLogin";
    /**
     * Preference key under which run() stores the serialized LoginInfo holding the chosen button
     * list.
     */
    public static final String USER_LOGIN_BTN_DATA = "UserLoginEventLoginBtn";

    /**
     * App ids for which the xiaomi-family branch, except channel xiaomiyun, adds buttons 1 (unless
     * YouHao), 2 and 0 after button 3. Matching uses Integer equality against the boxed
     * Launcher.mAppId.
     */
    public static Integer[] xiaomiLoginGame = new Integer[]{1006, 1007, 1009, 1022, 1024, 1032, 1036, 1029, 1031,
            1033, 1037, 173525, 178266, 181452, 146870, 167329, 113631, 105650, 130798, 184894};
    /**
     * Empty as declared, so the extra button 0 in the xiaomi branch is only added if this public
     * array is reassigned at runtime.
     */
    public static Integer[] xiaomiWithXiaoYLoginGame = new Integer[0];
    public static String[] notAutoLogin = {"xielv"};
    public static String[] notAutoLoginAppuId = {"184732"};
    /**
     * Channels for which isSyncBtnShow() hides the sync button (7). List.contains matches exactly
     * and is case-sensitive, hence both "TT" and "tt".
     */
    private final String[] channels = new String[]{"lehihi", "leyoupay", "xiaoqi", "xiongmaowan", "TT", "tt",
            "youxifan", "ttpay", "tianqi", "youhao", "jiuyao", "niudao", "haixin_ph", "kuaiyouph", "miguo", "tianyuyou", "landie", "yeshen", "heziyouxi", "guopan"};
    /**
     * Channels that get only button 3. The exact, case-sensitive check runs before the xielv,
     * xiaomi and migu branches, so a channel listed here never reaches those branches.
     */
    private final String[] channelsLogin = new String[]{"iqiyi", "cantvpay", "leyou", "tianqi", "youhao", "jiuyao", "niudao", "miguo", "tianyuyou", "heziyouxi", "hibei", "landie", "yeshen", "guopan", "dongmanyouxixiehui", "haixinph", "kuaiyouph", "xiaoqi", "youxifan", "huaweitv_pay", "xiongmaowan", "tt", "shiboyun"};
    private PreferenceUitl preferences;

    @Override
    public void run() {
        LOG.i(NAME, "userLogin start");
        // Cached in the field at the start of every run.
        preferences = PreferenceUitl.getInstance(Launcher.activity);

        /** 云游戏*/
        if (CloudUtil.isCloud()) {
            LOG.i(NAME, "userLogin is cloud");
            // Login is not handled locally in cloud mode: the host side receives an
            // ApiEventMsg("login") as JSON. The channel-name check ignores case, and the return
            // skips the boundType reset.
            if (CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("aliyun_cloud")) {
                IPCServer.getInstance().sendLoginMessageByAli(GsonUtil.bean2Json(new ApiEventMsg("login")));
                LOG.i(NAME, "userLogin is aliyun_cloud");
            } else {
                IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(new ApiEventMsg("login")));
                LOG.i(NAME, "userLogin send message end");
            }
            return;
        }
        /** 播流存在*/
        if (CloudUtil.isStreamApp()) {
            LOG.i(NAME, "播流登录");
            LoginInfo4Cloud loginInfo4Cloud = MainPresenter.getInstance().getLoginInfo();
            LOG.i(NAME, "loginInfo4Cloud : " + loginInfo4Cloud);
            // Only unreported info (status 0) is used. Null info or any other status falls through
            // to the normal boundType flow.
            if (loginInfo4Cloud != null && loginInfo4Cloud.getLoginStatus() == 0) {
                LOG.i(NAME, "云游戏登录信息:" + loginInfo4Cloud);
                // Reports the cached type, user name and token to the SDK, passing 0 for the last
                // two arguments, then forwards the same info to the player view.
                Launcher.getInstance().getSdkInterface().loginCompleted(loginInfo4Cloud.getLoginType(), loginInfo4Cloud.getUserName(), loginInfo4Cloud.getAccessToken(), 0, 0);
                PlayerViewManager.getInstance().sendLoginResult(loginInfo4Cloud);
                // Marking it 1 makes the next run() skip this block and build buttons instead of
                // reporting the same login again.
                loginInfo4Cloud.setLoginStatus(1);

                return;
            }
        }
        /** 按渠道构建登录按钮列表*/
        if (Launcher.boundType == 0) {
            LoginInfo loginInfo = new LoginInfo();
            boolean existQQ = RecordStatusUtil.getInstance().isExistQQSdk();
            List<LoginBtnItem> loginBtnItems = new ArrayList<>();
            String channelStr = Launcher.mChannel;
            LOG.i("TAG", "UserLoginEvent run channelStr= " + channelStr);
            // && binds tighter than ||, so "leshi" gets 0,1,2 for any app id, while the lerong
            // channel needs app id 1006 to 1009. For example, lerong with app 2000 falls through
            // to the later checks.
            if (channelStr.equalsIgnoreCase("leshi") || channelStr.equalsIgnoreCase(ApiConstant.CHANNEL_LERONG) && (Launcher.mAppId == 1006 || Launcher.mAppId == 1007 || Launcher.mAppId == 1008 || Launcher.mAppId == 1009)) {
                loginBtnItems.add(new LoginBtnItem(0));
                loginBtnItems.add(new LoginBtnItem(1));
                loginBtnItems.add(new LoginBtnItem(2));
            } else if (Arrays.asList(channelsLogin).contains(Launcher.mChannel)) {
                loginBtnItems.add(new LoginBtnItem(3));
            } else if (channelStr.equalsIgnoreCase("xielv")) {
                // xielv order is 1 (built with the extra true flag), 2, 0, then the optional 4, 5
                // and 7.
                loginBtnItems.add(new LoginBtnItem(1, true));
                loginBtnItems.add(new LoginBtnItem(2));
                loginBtnItems.add(new LoginBtnItem(0));

                // Visitor button 4 appears only when the visitor status is false and no login type
                // is cached.
                if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == LoginMainPresenter.NO_LOGIN_TYPE) {
                    loginBtnItems.add(new LoginBtnItem(4));
                } else {
                    LOG.i(NAME, "非游客");
                }

                // QQ button 5 needs both the config switch and the QQ SDK being present.
                if (DatConfigManager.getInstance().isQqLogin() && existQQ) {
                    loginBtnItems.add(new LoginBtnItem(5));
                }

                if (isSyncBtnShow()) {
                    loginBtnItems.add(new LoginBtnItem(7));
                }

                // The normal flag is set only in the xielv, migu-phone and non-QR default
                // branches.
                RecordStatusUtil.getInstance().setNormal(true);

            } else if ((channelStr.equalsIgnoreCase("xiaomi") || channelStr.equalsIgnoreCase("xiaomi_tv") || channelStr.equalsIgnoreCase("xiaomiyun") || channelStr.equalsIgnoreCase("xiaomitv")) && !DensityUtil.isPhone(Launcher.activity)) {
                LOG.i("TAG", "UserLoginEvent into xiaomi");
                loginBtnItems.add(new LoginBtnItem(3));
                List xiaomiGames = Arrays.asList(xiaomiLoginGame);
                // xiaomiyun keeps just button 3, plus any match in xiaomiWithXiaoYLoginGame.
                if (!channelStr.equalsIgnoreCase("xiaomiyun")) {
                    if (xiaomiGames.contains(Launcher.mAppId)) {
                        if (!SubjectManager.getInstance().isYouHao()) {
                            loginBtnItems.add(new LoginBtnItem(1));
                        }
                        loginBtnItems.add(new LoginBtnItem(2));
                        loginBtnItems.add(new LoginBtnItem(0));
                    }
                }

                List xiaomiWithXiaoYGames = Arrays.asList(xiaomiWithXiaoYLoginGame);
                if (xiaomiWithXiaoYGames.contains(Launcher.mAppId)) {
                    loginBtnItems.add(new LoginBtnItem(0));
                }

            } else if (ChannelUtils.isMiguLogin(channelStr)) {
                // The migu mobile-game variant shows only button 3. Other migu logins add 0, 2,
                // then optional 1 and 5.
                if (ChannelUtils.isMiguShouYou(channelStr)) {
                    loginBtnItems.add(new LoginBtnItem(3));
                } else {
                    loginBtnItems.add(new LoginBtnItem(3));
                    loginBtnItems.add(new LoginBtnItem(0));
                    loginBtnItems.add(new LoginBtnItem(2));
                    if (showLoginByWX(channelStr)) {
                        loginBtnItems.add(new LoginBtnItem(1));
                    }

                    if (DatConfigManager.getInstance().isQqLogin() && existQQ) {
                        loginBtnItems.add(new LoginBtnItem(5));
                    }


                }

            } else if (ChannelUtils.isMiguLoginPhone()) {

                // On migu phone logins the sync button 7 is placed first, ahead of the visitor and
                // account buttons.
                if (isSyncBtnShow()) {
                    loginBtnItems.add(new LoginBtnItem(7));
                }

                if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == LoginMainPresenter.NO_LOGIN_TYPE) {
                    loginBtnItems.add(new LoginBtnItem(4));
                } else {
                    LOG.i(NAME, "非游客");
                }

                loginBtnItems.add(new LoginBtnItem(0));
                loginBtnItems.add(new LoginBtnItem(2));
                if (showLoginByWX(channelStr)) {
                    loginBtnItems.add(new LoginBtnItem(1));
                }

                if (DatConfigManager.getInstance().isQqLogin() && existQQ) {
                    loginBtnItems.add(new LoginBtnItem(5));
                }

                RecordStatusUtil.getInstance().setNormal(true);

            } else {
                // In WeChat app QR mode only button 1 is offered, and the normal flag is left
                // untouched.
                if (LoginByWeChatDialog.isWxAppQr()) {
                    loginBtnItems.add(new LoginBtnItem(1));
                } else {


                    // Lehaihai channels get button 3 ahead of the shared default list.
                    if (ChannelUtils.isLehaihai()) {
                        loginBtnItems.add(new LoginBtnItem(3));
                    }

                    if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == LoginMainPresenter.NO_LOGIN_TYPE) {
                        loginBtnItems.add(new LoginBtnItem(4));
                    } else {
                        LOG.i(NAME, "非游客");
                    }

                    loginBtnItems.add(new LoginBtnItem(0));
                    loginBtnItems.add(new LoginBtnItem(2));
                    if (showLoginByWX(channelStr)) {
                        loginBtnItems.add(new LoginBtnItem(1));
                    }

                    if (DatConfigManager.getInstance().isQqLogin() && existQQ) {
                        loginBtnItems.add(new LoginBtnItem(5));
                    }

                    if (isSyncBtnShow()) {
                        loginBtnItems.add(new LoginBtnItem(7));
                    }

                    RecordStatusUtil.getInstance().setNormal(true);

                }
            }
            // The list is saved before Launcher.userLogin() runs, so the stored JSON matches this
            // call's choice.
            loginInfo.setLoginBtnItems(loginBtnItems);
            String json = GsonUtil.bean2Json(loginInfo);

            LOG.self().hzw("userLogin:" + json);
            PreferenceUitl.getInstance(Launcher.activity).saveString(USER_LOGIN_BTN_DATA, json);

            Launcher.userLogin();


        } else if (Launcher.boundType == 1) {
            // boundType 1 skips the button list and goes straight to WeChat login.
            Launcher.getInstance().showLoginWeichat(null);
        } else if (Launcher.boundType == 2) {
            // boundType 2 shows a TV login dialog. Its callback hands every key event back to the
            // launcher context's dispatchKeyEvent so input still reaches it while the dialog is
            // up.
            LoginTvDialog loginTvDialog = new LoginTvDialog(Launcher.getInstance().getContext(), new LoginTvDialog.TvDialogCallback() {
                @Override
                public void onDispatchKeyEvent(int keyCode, KeyEvent event) {
                    Launcher.getInstance().getContext().dispatchKeyEvent(event);

                }
            }, 0);
            loginTvDialog.show();
        }
        // Resetting makes the next request default to the button-list path, whatever mode
        // triggered this one.
        Launcher.boundType = 0;
    }

    /**
     * Returns false for YouHao. Otherwise it hides WeChat only when both conditions hold: on a
     * phone and channel "guanghuan" (any case). For example, guanghuan on a TV gives true.
     */
    private boolean showLoginByWX(String channelStr) {
        if (SubjectManager.getInstance().isYouHao()) {
            return false;
        }
        return !DensityUtil.isPhone(Launcher.activity) || !channelStr.equalsIgnoreCase("guanghuan");
    }

    /**
     * True only when all four hold: on a phone, channel not in channels, online config "sync"
     * open, and not in WeChat QR mode. A null Launcher.mChannel counts as not listed.
     */
    private boolean isSyncBtnShow() {
        List channelList = Arrays.asList(channels);
        boolean isListed = Launcher.mChannel != null && channelList.contains(Launcher.mChannel);
        boolean isSwitch = MainConfigManager.getIns().isConfigOpen(Launcher.activity, "sync");
        // The four booleans are concatenated without separators, e.g. "truetruetruefalse".
        Log.d("userLogin", "isSyncBtnShow: " + DensityUtil.isPhone(Launcher.activity) + (!isListed) + isSwitch + (!LoginByWeChatDialog.isWxAppQr()));
        return DensityUtil.isPhone(Launcher.activity) && !isListed && isSwitch && !LoginByWeChatDialog.isWxAppQr();

    }

}
