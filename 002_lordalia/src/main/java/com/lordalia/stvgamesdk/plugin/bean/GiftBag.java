/*
 * Read-only holder of a single int status, which reads 0 unless something assigns it.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class GiftBag {
    private int status;

    public int getStatus() {
        return status;
    }
}
