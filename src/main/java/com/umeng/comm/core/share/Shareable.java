/*
 * Share channel: share sends content from an activity; onActivityResult receives results the
 * channel may need.
 */
package com.umeng.comm.core.share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.comm.core.beans.ShareContent;

/** Shares a feed. */
public interface Shareable {
    void share(Activity activity, ShareContent content);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
