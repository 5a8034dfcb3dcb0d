// Stand-in for the AliPay SDK (not served by any registry): a billing stand-in that always answers
// unpaid (resultStatus 6001, never 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String UNPAID_STATUS = "6001";
    public static final String UNPAID_MEMO = "支付未完成";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", UNPAID_STATUS);
        result.put("memo", UNPAID_MEMO);
        result.put("result", "");
        return result;
    }
}
