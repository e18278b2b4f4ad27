package com.lordalia.stvgamesdk.plugin.module.addication;

import com.lordalia.stvgamesdk.plugin.module.addication.bean.CardResult;

/**
 * 实名认证与防沉迷的状态: 用户是否已实名 (登录后由服务端的认证状态设置), 以及登录后服务端下发的
 * 实名认证开关结果 (各项开关和提示语); 还没有结果时开关都是关的.
 */
public class CertificationHelper {
    private static volatile CertificationHelper mInstance;
    private boolean realNameState;
    private CardResult cardInfo;
    private Runnable callback;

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

    /** 实名认证结束 (认证成功或取消) 后要继续的动作, 执行一次 */
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void executeCallback() {
        Runnable r = callback;
        callback = null;
        if (r != null) {
            r.run();
        }
    }
}
