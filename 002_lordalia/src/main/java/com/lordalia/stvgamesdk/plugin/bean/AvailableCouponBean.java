/*
 * Holds a response code and a data object with an integer available value. Until they are
 * assigned, data is null and the integers are 0.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class AvailableCouponBean {
    private int code;
    private AvailableCouponData data;

    public int getCode() {
        return code;
    }

    public AvailableCouponData getData() {
        return data;
    }

    public static class AvailableCouponData {
        private int available;

        public int getAvailable() {
            return available;
        }
    }
}
