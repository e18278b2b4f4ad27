/*
 * Copies the resultStatus, result and memo entries from a raw result map into read-only fields. A
 * key missing from the map leaves its field null, and a null map throws in the constructor.
 */
package com.lordalia.paylib.utils;

import java.util.Map;

/**
 * 支付宝 payV2 的结果: resultStatus ("9000" 成功), result, memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
