/*
 * Lists users, with a follow or unfollow button on each row. setItemData binds the user, hides the
 * button when CommonUtils.isMyself holds for that user, and labels the button from isFollowed. A
 * click runs toggleFollow, which asks the server to follow or unfollow depending on the current
 * flag. The shared callback flips isFollowed only after a successful reply, then refreshes the
 * rows and sends a follow or unfollow broadcast.
 */
package com.umeng.common.ui.adapters;

import android.content.Context;
import android.view.View;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.adapters.viewholders.ActiveUserViewHolder;
import com.umeng.common.ui.util.BroadcastUtils;

/** Rows of fans or followed users; each row's button follows or unfollows that user. */
public class FollowUserAdapter extends CommonAdapter<CommUser, ActiveUserViewHolder> {

    public FollowUserAdapter(Context context) {
        super(context);
    }

    @Override
    protected ActiveUserViewHolder createViewHolder() {
        return new ActiveUserViewHolder();
    }

    @Override
    protected void setItemData(int position, ActiveUserViewHolder viewHolder, View convertView) {
        final CommUser user = getItem(position);
        viewHolder.bind(user);
        // Visibility is set on every bind because rows are recycled; otherwise a row reused for
        // another user would keep GONE.
        viewHolder.mActionButton.setVisibility(CommonUtils.isMyself(user) ? View.GONE : View.VISIBLE);
        viewHolder.mActionButton.setText(ResFinder.getString(user.isFollowed ? "umeng_comm_cancel_follow" : "umeng_comm_follow"));
        viewHolder.mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(user);
            }
        });
    }

    private void toggleFollow(final CommUser user) {
        // The direction is fixed at tap time. Example: isFollowed false gives follow true, so
        // followUser is called; on success isFollowed becomes true and the label turns to
        // cancel-follow.
        final boolean follow = !user.isFollowed;
        Listeners.SimpleFetchListener<Response> done = new Listeners.SimpleFetchListener<Response>() {
            @Override
            public void onComplete(Response response) {
                // On an error isFollowed keeps its old value, so the label does not change.
                if (NetworkUtils.handleResponseComm(response)) {
                    return;
                }
                user.isFollowed = follow;
                notifyDataSetChanged();
                if (follow) {
                    BroadcastUtils.sendUserFollowBroadcast(mContext, user);
                } else {
                    BroadcastUtils.sendUserCancelFollowBroadcast(mContext, user);
                }
            }
        };
        // Both requests share the one callback, which uses the captured follow value to know which
        // way it went.
        if (follow) {
            CommunityFactory.getCommSDK(mContext).followUser(user, done);
        } else {
            CommunityFactory.getCommSDK(mContext).cancelFollowUser(user, done);
        }
    }
}
