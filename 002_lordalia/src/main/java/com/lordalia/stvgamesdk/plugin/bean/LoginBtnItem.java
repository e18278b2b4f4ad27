package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 登录界面的一个按钮: id 0 游客, 1 微信, 2 手机, 3 渠道(第三方), 4 (非游客且本进程还没登录过时给出), 5 QQ, 7 同步;
 * focus 默认焦点
 */
public class LoginBtnItem {
    /**
     * The ids follow the table above. focus marks the button that gets initial focus.
     */
    private int id;
    private boolean focus;

    public LoginBtnItem(int id, boolean focus) {
        this.id = id;
        this.focus = focus;
    }

    public int getId() {
        return id;
    }

    public LoginBtnItem(int id) {
        this(id, false);
    }
}
