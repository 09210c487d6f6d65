// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. Billing:
// there is no Alipay here, so payV2 answers unpaid ("6001", cancelled) unless a test's own call
// to setTestResultStatus sets the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 calls answer; null restores unpaid. */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Both arguments are ignored; the real payV2 sends orderInfo to Alipay and waits for its
     * answer.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = testResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status != null ? status : "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
