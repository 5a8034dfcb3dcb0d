package com.umeng.comm.core.constants;

import android.text.TextUtils;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /** True when every image of the feed is already a web url. */
    public static boolean isHttpFeed(FeedItem feedItem) {
        for (ImageItem item : feedItem.imageUrls) {
            if (item.originImageUrl == null || !item.originImageUrl.startsWith("http")) {
                return false;
            }
        }
        return true;
    }
}
