package com.lordalia.stvgamesdk.plugin.module.addication;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 实名认证与防沉迷的状态: 用户是否已实名 (登录后由服务端的认证状态设置), 服务端下发的认证提示语,
 * 以及各项开关 (功能开关 main_config 里的 certification / mustCertification / loginLimit / payLimit).
 */
public class CertificationHelper {
    private static final String TAG = "CertificationHelper";
    private static final String SWITCH_CERTIFICATION = "certification";
    private static final String SWITCH_MUST_CERTIFICATION = "mustCertification";
    private static final String SWITCH_LOGIN_LIMIT = "loginLimit";
    private static final String SWITCH_PAY_LIMIT = "payLimit";

    private static volatile CertificationHelper mInstance;
    private boolean realNameState;
    private CardResult cardInfo;

    private CertificationHelper() {
    }

    public static CertificationHelper getInstance() {
        if (mInstance == null) {
            synchronized (CertificationHelper.class) {
                if (mInstance == null) {
                    mInstance = new CertificationHelper();
                }
            }
        }
        return mInstance;
    }

    /** 当前用户是否已实名认证 */
    public boolean getRealNameAuthentication() {
        return realNameState;
    }

    public void setRealNameState(boolean realNameState) {
        this.realNameState = realNameState;
    }

    public void saveCardInfo(CardResult cardResult) {
        this.cardInfo = cardResult;
    }

    public CardResult getCardInfo() {
        return cardInfo;
    }

    /** 实名认证开关 */
    public boolean certificationOpen() {
        return isOpen(SWITCH_CERTIFICATION);
    }

    /** 是否强制实名 (未实名不能进入游戏) */
    public boolean mustCertification() {
        return isOpen(SWITCH_MUST_CERTIFICATION);
    }

    /** 防沉迷在线时长上报开关 */
    public boolean loginLimitOpen() {
        return isOpen(SWITCH_LOGIN_LIMIT);
    }

    /** 未成年充值限额开关 */
    public boolean payLimitOpen() {
        return isOpen(SWITCH_PAY_LIMIT);
    }

    /**
     * 支付前的实名认证框结束 (认证或取消) 时调用. 订单不因认证而续下 (取消时也会调用), 也没有别的动作登记等待认证结果,
     * 这里只记下结果.
     */
    public void executeCallback() {
        LOG.i(TAG, "certification dialog closed, realName:" + realNameState);
    }

    private boolean isOpen(String key) {
        return MainConfigManager.getIns().isConfigOpen(Launcher.activity, key);
    }
}
