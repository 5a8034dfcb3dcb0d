// Stand-in for the Umeng push SDK (not served by any registry): a push message as the handlers receive it.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String msg_id;
    public String display_type = DISPLAY_TYPE_NOTIFICATION;
    public String after_open = NOTIFICATION_GO_CUSTOM;
    public String ticker;
    public String title;
    public String text;
    public String custom;
    public int builder_id;
    public Map<String, String> extra;
}
