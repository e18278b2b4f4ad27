/*
 * Read-only holder of one flag string, null until something assigns it.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class UserExit {
    private String flag;

    public String getFlag() {
        return flag;
    }
}
