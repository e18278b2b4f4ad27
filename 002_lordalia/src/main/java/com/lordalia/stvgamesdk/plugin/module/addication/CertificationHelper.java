/*
 * Holds two things in a lazily created singleton: whether the current user is certified, and the
 * last switch result from the server. Every switch query returns false while no result is saved,
 * so all four features stay off until saveCardInfo runs.
 */
package com.lordalia.stvgamesdk.plugin.module.addication;

import com.lordalia.stvgamesdk.plugin.module.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 实名认证与防沉迷的状态: 用户是否已实名 (登录后由服务端的认证状态设置), 以及登录后服务端下发的
 * 实名认证开关结果 (各项开关和提示语); 还没有结果时开关都是关的.
 */
public class CertificationHelper {
    private static final String TAG = "CertificationHelper";

    /**
     * volatile lets the double-checked creation in getInstance give other threads a fully built
     * instance.
     */
    private static volatile CertificationHelper mInstance;
    /**
     * False by default. AddictionDialog sets it to true after certification succeeds.
     */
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
        return cardInfo != null && cardInfo.isCertification();
    }

    /** 是否强制实名 (未实名不能进入游戏) */
    public boolean mustCertification() {
        return cardInfo != null && cardInfo.isMustCertification();
    }

    /** 防沉迷在线时长上报开关 */
    public boolean loginLimitOpen() {
        return cardInfo != null && cardInfo.isLoginLimit();
    }

    /** 未成年充值限额开关 */
    public boolean payLimitOpen() {
        return cardInfo != null && cardInfo.isPayLimit();
    }

    /**
     * 支付前的实名认证框结束 (认证或取消) 时调用. 订单不因认证而续下 (取消时也会调用), 也没有别的动作登记等待认证结果,
     * 这里只记下结果.
     */
    public void executeCallback() {
        // Only logs the current state and changes nothing.
        LOG.i(TAG, "certification dialog closed, realName:" + realNameState);
    }
}
