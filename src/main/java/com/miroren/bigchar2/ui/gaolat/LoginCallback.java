/*
 * Callback that receives the result of a third-party authorization and of an account binding.
 */
package com.miroren.bigchar2.ui.gaolat;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface LoginCallback
{
    public void onAuthFinished(SHARE_MEDIA platform, boolean success);

    public void onBindResult(String platform, String msg);
};
