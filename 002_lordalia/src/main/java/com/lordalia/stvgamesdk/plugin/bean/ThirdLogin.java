/*
 * Read-only account, nickname and age; age reads 0 and the strings read null when unset.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class ThirdLogin {
    private String account;
    private String nickname;
    private int age;

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }
}
