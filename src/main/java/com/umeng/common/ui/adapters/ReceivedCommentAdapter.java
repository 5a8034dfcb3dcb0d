/*
 * Renders received comments and makes their parts clickable: the author's name, the topic and
 * mention spans in the text, and the whole row. Each target screen is set beforehand by class name
 * through the three setters. start launches nothing while that name is still null, and adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Subclasses change only the row's
 * text, through rowText.
 */
package com.umeng.common.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.utils.TimeUtils;
import com.umeng.comm.ui.gaolat.TimeUtil;
import com.umeng.common.ui.adapters.viewholders.ReceivedCommentViewHolder;
import com.umeng.common.ui.listener.FrinendClickSpanListener;
import com.umeng.common.ui.listener.TopicClickSpanListener;
import com.umeng.common.ui.util.FeedViewRender;

/**
 * Rows of received comments: the author opens the user page, topics and mentions in the text open
 * their screens, the row opens the commented feed. The screens are given by class name.
 */
public class ReceivedCommentAdapter extends CommonAdapter<FeedItem, ReceivedCommentViewHolder> {

    /**
     * Screen opened for a user, given the CommUser as extra "user"; null until
     * setUserInfoClassName is called.
     */
    private String mUserInfoClassName;
    private String mTopicDetailClassName;
    private String mFeedDetailClassName;

    public ReceivedCommentAdapter(Context context) {
        super(context);
    }

    public void setUserInfoClassName(String className) {
        mUserInfoClassName = className;
    }

    public void setTopicDetailClassName(String className) {
        mTopicDetailClassName = className;
    }

    public void setFeedDetailClassName(String className) {
        mFeedDetailClassName = className;
    }

    @Override
    protected ReceivedCommentViewHolder createViewHolder() {
        return new ReceivedCommentViewHolder();
    }

    /** Text of the row. */
    protected String rowText(FeedItem item) {
        return item.text;
    }

    @Override
    protected void setItemData(int position, ReceivedCommentViewHolder holder, View convertView) {
        final FeedItem item = getItem(position);
        // A missing creator shows an empty name, and openUser then ignores taps on it.
        holder.mNameView.setText(item.creator == null ? "" : item.creator.name);
        holder.mNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUser(item.creator);
            }
        });
        holder.mTimeView.setText(TimeUtil.getGaolatFormat(TimeUtils.getTime(item.publishTime)));
        // The item's atFriends and topics go with the text to build clickable spans. A topic tap
        // opens the topic screen with extra "topic", and a mention tap opens the user screen.
        FeedViewRender.parseTopicsAndFriends(holder.mContentView, rowText(item), item.atFriends, item.topics,
                new TopicClickSpanListener() {
                    @Override
                    public void onClick(Topic topic) {
                        start(mTopicDetailClassName, new Intent().putExtra("topic", topic));
                    }
                }, new FrinendClickSpanListener() {
                    @Override
                    public void onClick(CommUser user) {
                        openUser(user);
                    }
                });
        // The row listener is replaced on every bind, so a recycled row never opens the previous
        // item's feed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source feed is opened when there is one, else the item itself; only its id
                // is passed, as "feed_id".
                FeedItem feed = item.sourceFeed != null ? item.sourceFeed : item;
                start(mFeedDetailClassName, new Intent().putExtra("feed_id", feed.id));
            }
        });
    }

    private void openUser(CommUser user) {
        if (user != null) {
            start(mUserInfoClassName, new Intent().putExtra("user", user));
        }
    }

    private void start(String className, Intent intent) {
        // A null class name makes the tap do nothing, so rows bound before the setters are called
        // do not respond.
        if (className != null) {
            intent.setClassName(mContext, className);
            // Android refuses to start an activity from a non-Activity context unless this flag is
            // set.
            if (!(mContext instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
