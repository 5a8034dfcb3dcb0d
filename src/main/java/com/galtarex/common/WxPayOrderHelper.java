/*
 * Sends an order to the WeChat Pay unifiedorder endpoint and reports the reply to a
 * caller-supplied callback. The order is signed, serialized to XML with XStream and posted through
 * OkHttpUtils. The caller gets either the reply with its CDATA markers removed or the exception's
 * text. The signature must be set before serializing so that it appears in the request body.
 */
package com.galtarex.common;

import com.galtarex.util.OkHttpUtils;
import com.galtarex.util.OrederSendInfo;
import com.galtarex.util.WXpayUtils;
import com.thoughtworks.xstream.XStream;

public class WxPayOrderHelper {

    /**
     * 向微信下单，获取预支付id
     */
    public static void unifiedOrder(OrederSendInfo orederSendInfo, WxPayCallback callback) {
        // The signature from WXpayUtils.genSign is upper-cased and stored on the order before the
        // XML is built.
        String sign = WXpayUtils.genSign(orederSendInfo).toUpperCase();
        orederSendInfo.setSign(sign);


        XStream xStreamForReqPost = new XStream();
        // Without this alias, XStream would name the root element after the fully qualified class
        // instead of xml.
        xStreamForReqPost.alias("xml", OrederSendInfo.class);
        String reqBody = xStreamForReqPost.toXML(orederSendInfo);
        //将节点名中重复的下划线还原为单个下划线
        reqBody = reqBody.replaceAll("__", "_");
        OkHttpUtils.post("https://api.mch.weixin.qq.com/pay/unifiedorder",
                new OkHttpUtils.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        //微信返回的报文是cdata格式的，想要正确解析，必须去掉cdata格式
                        response = response.replaceAll("<!\\[CDATA\\[", "");
                        response = response.replaceAll("]]>", "");
                        callback.onSuccess2(response);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailure2(e.toString());
                    }

                },
                reqBody);
    }

    /**
     * onSuccess2 receives the reply text after the CDATA markers are removed; onFailure2 receives
     * the exception's toString.
     */
    public interface WxPayCallback {
        void onSuccess2(String s);
        void onFailure2(String s);
    }

}
