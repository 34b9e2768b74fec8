/*
 * Holds the resultStatus and result strings from a payment result map; a null map leaves both
 * fields null, and a missing key also reads as null.
 */
package com.misatix.spellgroup.utils;

import java.util.Map;

/**
 * 支付宝支付结果（payV2返回的Map）
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
