// Stand-in for the AliPay SDK (not served by any registry): a billing stand-in that always answers
// unpaid (resultStatus 6001, never 9000). Only a test may set another answer, with setTestAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String UNPAID_STATUS = "6001";
    public static final String UNPAID_MEMO = "支付未完成";

    private static Map<String, String> testAnswer;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer the next payV2 calls give, or null to answer unpaid again. */
    public static synchronized void setTestAnswer(Map<String, String> answer) {
        testAnswer = answer;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (testAnswer != null) {
                return new HashMap<>(testAnswer);
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", UNPAID_STATUS);
        result.put("memo", UNPAID_MEMO);
        result.put("result", "");
        return result;
    }
}
