/*
 * Lists blacklisted users, and each row's button takes that user off the black list. setItemData
 * binds the row through ActiveUserViewHolder and relabels its action button as cancel-blacklist. A
 * click calls cancelBlackUser, which waits for a successful server reply before it clears the
 * user's isBlacked flag, drops the user from the shared data set and refreshes the list.
 */
package com.umeng.common.ui.adapters;

import android.content.Context;
import android.view.View;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.adapters.viewholders.ActiveUserViewHolder;

/** Rows of the black list; each row's button takes that user off the list at the server. */
public class BlacklistUserAdapter extends CommonAdapter<CommUser, ActiveUserViewHolder> {

    public BlacklistUserAdapter(Context context) {
        super(context);
    }

    @Override
    protected ActiveUserViewHolder createViewHolder() {
        return new ActiveUserViewHolder();
    }

    @Override
    protected void setItemData(int position, ActiveUserViewHolder viewHolder, View convertView) {
        // Final so the click listener keeps the user of this binding; a recycled row gets a new
        // listener on each bind.
        final CommUser user = getItem(position);
        viewHolder.bind(user);
        viewHolder.mActionButton.setText(ResFinder.getString("umeng_comm_cancel_blacklist"));
        viewHolder.mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelBlackUser(user);
            }
        });
    }

    private void cancelBlackUser(final CommUser user) {
        CommunityFactory.getCommSDK(mContext).cancelBlackUser(user,
                new Listeners.SimpleFetchListener<Response>() {
                    @Override
                    public void onComplete(Response response) {
                        // On an error response the row stays and isBlacked keeps its value.
                        if (NetworkUtils.handleResponseComm(response)) {
                            return;
                        }
                        user.isBlacked = false;
                        // remove(Object) takes out the first element equal to this user, so the
                        // list shrinks by one row.
                        mDataSet.remove(user);
                        notifyDataSetChanged();
                    }
                });
    }
}
