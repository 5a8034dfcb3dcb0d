// Stand-in for the Umeng one-click login SDK (not served by any registry): token request callbacks; the
// argument is the JSON of a UMTokenRet.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
