/*
 * Refills a container with at most one badge image looked up in the colour theme by the user's vip
 * role id, and hides the container when nothing was added.
 */
package com.umeng.common.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.common.ui.colortheme.ColorQueque;

/** Shows the badges of a user's type (VIP role) next to the name. */
public final class UserTypeUtil {

    private UserTypeUtil() {
    }

    public static void SetUserType(Context context, CommUser user, LinearLayout container) {
        if (container == null) {
            return;
        }
        // Old children are removed first so a reused row never keeps the previous user's badge.
        container.removeAllViews();
        // A null user or an empty role id skips the lookup; a role id with no matching drawable
        // also leaves the container empty, so it becomes GONE.
        Drawable badge = user == null || TextUtils.isEmpty(user.vipRoleId) ? null
                : ColorQueque.getDrawable("gaolat_bt_user_vip_drawable" + user.vipRoleId);
        if (badge != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(badge);
            container.addView(icon);
        }
        container.setVisibility(container.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
