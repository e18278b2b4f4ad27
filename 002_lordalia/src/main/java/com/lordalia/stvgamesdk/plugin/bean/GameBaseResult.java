/*
 * Read-only holder of one flag string; no member here assigns it.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class GameBaseResult {
    private String flag;

    public String getFlag() {
        return flag;
    }
}
