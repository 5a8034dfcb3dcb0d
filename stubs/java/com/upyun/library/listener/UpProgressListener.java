// Stand-in for the UpYun Android SDK (not served by any registry): upload progress.
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
