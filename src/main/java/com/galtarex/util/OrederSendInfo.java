package com.galtarex.util;

/**
 * A WeChat pay unified-order request, serialised by XStream as {@code <xml>}; the field names are
 * the API's (XStream writes their underscores doubled, which the caller undoes).
 */
public class OrederSendInfo {
    private String appid;
    private String mch_id;
    private String nonce_str;
    private String body;
    private String out_trade_no;
    private String total_fee;
    private String spbill_create_ip;
    private String notify_url;
    private String trade_type;
    private String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }
}
