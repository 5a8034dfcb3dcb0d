/*
 * Shows each FeedItem of a feed list as one row. CommonAdapter asks createViewHolder for a
 * FeedRowHolder, which names the row layout and looks up its four text views in initWidgets.
 * setItemData then fills those views from the feed at the given position.
 */
package com.umeng.comm.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.TimeUtils;
import com.umeng.comm.ui.gaolat.TimeUtil;
import com.umeng.common.ui.adapters.CommonAdapter;
import com.umeng.common.ui.adapters.viewholders.ViewHolder;

/** Rows of a feed list: author, time, text and the like/comment counts. */
public class FeedListItemAdapter extends CommonAdapter<FeedItem, FeedListItemAdapter.FeedRowHolder> {

    public FeedListItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected FeedRowHolder createViewHolder() {
        return new FeedRowHolder();
    }

    @Override
    protected void setItemData(int position, FeedRowHolder holder, View convertView) {
        // The feed's creator must be non-null, since its name is read without a check.
        FeedItem feed = getItem(position);
        holder.name.setText(feed.creator.name);
        // publishTime is turned into epoch milliseconds by TimeUtils.getTime, then shown relative
        // to now. For example, 5 minutes ago becomes "5分钟前".
        holder.time.setText(TimeUtil.getGaolatFormat(TimeUtils.getTime(feed.publishTime)));
        holder.text.setText(feed.text);
        // Both counts share one line. A feed with 5 likes and 2 comments reads "赞 5  评论 2", with
        // two spaces between the parts.
        holder.counts.setText("赞 " + feed.likeCount + "  评论 " + feed.commentCount);
    }

    public static class FeedRowHolder extends ViewHolder {
        TextView name;
        TextView time;
        TextView text;
        TextView counts;

        @Override
        protected int getItemLayout() {
            return ResFinder.getLayout("umeng_comm_feed_list_item");
        }

        @Override
        protected void initWidgets() {
            name = (TextView) findViewById(ResFinder.getId("umeng_comm_msg_user_name"));
            time = (TextView) findViewById(ResFinder.getId("umeng_comm_msg_time_tv"));
            text = (TextView) findViewById(ResFinder.getId("umeng_comm_msg_text"));
            counts = (TextView) findViewById(ResFinder.getId("umeng_comm_msg_counts"));
        }
    }
}
