/*
 * Formats a yuan amount as text with at most two decimals.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.math.BigDecimal;

public class MoneyFormat {
    /** 金额(元)保留两位小数, 去掉多余的 0: 6.0 -> "6", 6.5 -> "6.5" */
    public static String formatMoney(double money) {
        BigDecimal d = new BigDecimal(String.valueOf(money)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // 10.0 becomes 1E+1 after stripping, with scale -1, so setScale(0) prints 10.
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }
}
