/*
 * Holds the three text views of one received-comment row: ViewHolder.inflate inflates the row
 * layout, then calls initWidgets, which looks up the name, content and time views by resource
 * name.
 */
package com.umeng.common.ui.adapters.viewholders;

import android.widget.TextView;

import com.umeng.comm.core.utils.ResFinder;

/** Row of a received comment or like: author, text and time. */
public class ReceivedCommentViewHolder extends ViewHolder {

    public TextView mNameView;
    public TextView mContentView;
    public TextView mTimeView;

    @Override
    protected int getItemLayout() {
        return ResFinder.getLayout("umeng_comm_received_comment_item");
    }

    @Override
    protected void initWidgets() {
        // These fields stay null until inflate has run initWidgets.
        mNameView = mViewFinder.findViewById(ResFinder.getId("umeng_comm_comment_name"));
        mContentView = mViewFinder.findViewById(ResFinder.getId("umeng_comm_comment_content"));
        mTimeView = mViewFinder.findViewById(ResFinder.getId("umeng_comm_comment_time"));
    }
}
