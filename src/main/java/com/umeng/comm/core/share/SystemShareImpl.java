/*
 * Sends a share as plain text through the system chooser, with the title as subject.
 */
package com.umeng.comm.core.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.comm.core.beans.ShareContent;

/** Shares through the system share sheet: title, text and link as plain text. */
public class SystemShareImpl implements Shareable {

    @Override
    public void share(Activity activity, ShareContent content) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content.mText)) {
            text.append(content.mText);
        }
        if (!TextUtils.isEmpty(content.mTargetUrl)) {
            // The newline goes in only when text came first, so a link alone has no leading break;
            // text "Hi" with url "u" gives "Hi\nu".
            text.append(text.length() > 0 ? "\n" : "").append(content.mTargetUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.mTitle);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser asks the user for a target each time and shows the share title.
        activity.startActivity(Intent.createChooser(intent, content.mTitle));
    }

    /**
     * Nothing to handle here; this channel acts only in share.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
