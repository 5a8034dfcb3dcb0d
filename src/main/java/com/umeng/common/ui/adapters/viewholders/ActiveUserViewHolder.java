/*
 * Holds the views of a user row and fills them from a CommUser. initWidgets looks up the avatar,
 * name, counts and action button by resource name through mViewFinder. bind then sets the name,
 * the feed and fan counts, and the avatar. The action button's text and click are left to the
 * adapters.
 */
package com.umeng.common.ui.adapters.viewholders;

import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.widgets.RoundImageView;

/** A user row: avatar, name, counts and one action button. */
public class ActiveUserViewHolder extends ViewHolder {

    public RoundImageView mUserIcon;
    public TextView mUserName;
    public TextView mUserMsg;
    public TextView mActionButton;

    @Override
    protected int getItemLayout() {
        return ResFinder.getLayout("umeng_comm_active_user_item");
    }

    @Override
    protected void initWidgets() {
        mUserIcon = mViewFinder.findViewById(ResFinder.getId("umeng_comm_active_user_icon"));
        mUserName = mViewFinder.findViewById(ResFinder.getId("umeng_comm_active_user_name"));
        mUserMsg = mViewFinder.findViewById(ResFinder.getId("umeng_comm_active_user_msg"));
        mActionButton = mViewFinder.findViewById(ResFinder.getId("umeng_comm_active_user_togglebutton"));
    }

    public void bind(CommUser user) {
        mUserName.setText(user.name);
        // The counts format string receives feedCount first and fansCount second, in that order.
        mUserMsg.setText(String.format(ResFinder.getString("umeng_comm_user_counts"), user.feedCount, user.fansCount));
        // The display option passed with the avatar URL is chosen from the user's gender.
        mUserIcon.setImageUrl(user.iconUrl, ImgDisplayOption.getOptionByGender(user.gender));
    }
}
