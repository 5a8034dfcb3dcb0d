package com.galtarex.util;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * WeChat app pay: hands the prepay order that the server answered with to the WeChat SDK, and signs
 * unified-order requests (WeChat pay v2: MD5 over the sorted non-empty fields and the merchant key).
 */
public class WXpayUtils {

    /** The merchant's API key; a placeholder, the real one is a secret of the merchant. */
    private static final String API_KEY = "YOUR_WECHAT_PAY_API_KEY";

    /** Sends the server's WX_APP_SUCCESS answer (appid, partnerid, prepayid, noncestr, timestamp, package, sign) to WeChat. */
    public static void payByPrepay(Activity activity, JSONObject json) {
        PayReq req = new PayReq();
        req.appId = json.optString("appid");
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.packageValue = json.optString("package");
        req.sign = json.optString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }

    /** The v2 signature of an order: its non-empty fields sorted by name, joined as k=v&..., then &key=API_KEY, MD5. */
    public static String genSign(OrederSendInfo info) {
        Map<String, String> fields = new TreeMap<String, String>();
        for (Field field : OrederSendInfo.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || "sign".equals(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(info);
                if (value != null && value.toString().length() > 0) {
                    fields.put(field.getName(), value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(API_KEY);
        return MD5Util.MD5Encode(sb.toString(), "UTF-8");
    }
}
