package com.umeng.common.ui.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Short message shown in the middle of the screen. */
public final class CustomToast {

    private CustomToast() {
    }

    public static void showTopicDefaultMsg(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
