// Stand-in for the UpYun Android SDK (not served by any registry): end of an upload, with the server's
// answer or the error.
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
