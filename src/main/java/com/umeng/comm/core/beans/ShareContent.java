package com.umeng.comm.core.beans;

/** What a share shows: title, text, link and image of a feed. */
public class ShareContent {
    public String mTitle;
    public String mText;
    public String mTargetUrl;
    public String mFeedId;
    public ImageItem mImageItem;
}
