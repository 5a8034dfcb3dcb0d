/*
 * An abstract base for prediction feed list screens that builds a single FeedItemAdapter, binds it
 * to the refresh layout and routes taps to detail screens. A comment tap opens FeedDetailActivity
 * with the item and the comment flags, and a row tap opens PredictionFeedDetailActivity unless the
 * item is blocked. The deletion callbacks edit the adapter's data source and then call
 * notifyDataSetChanged, so the list and the adapter stay in step.
 */
package com.galtarex.prediction;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.umeng.comm.ui.activities.PredictionFeedDetailActivity;
import com.umeng.comm.ui.activities.PredictionPostFeedActivity;
import com.umeng.common.ui.fragments.FeedListBaseFragment;
import com.umeng.common.ui.presenter.impl.FeedListPresenter;
import com.umeng.common.ui.util.BroadcastUtils;

import java.util.List;

/**
 * 帖子内容Fragment的基类
 *
 * @param <T> 帖子列表的Presenter类型
 */
public abstract class PredictionFeedFragment<T extends FeedListPresenter> extends FeedListBaseFragment<T, FeedItemAdapter> {

    @Override
    protected void initAdapter() {
        // The adapter and its comment listener are built only on the first call; later calls reuse
        // that adapter but still reattach it and the row listener.
        if(mFeedLvAdapter == null) {
            mFeedLvAdapter = createListViewAdapter();
            mFeedLvAdapter.setCommentClickListener(new Listeners.OnItemViewClickListener<FeedItem>() {
                @Override
                public void onItemClick(int position, FeedItem item) {
                    try {
                        // A null item gets an error dialog instead of a detail screen.
                        if (item == null) {
                            AlertDialog ald = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT).create();
                            ald.setMessage("获取帖子信息失败");
                            ald.show();
                        } else {
                            Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                            intent.putExtra("feed", item);
                            intent.putExtra("is_comment", true);//进入评论状态
                            intent.putExtra("is_scroll", true);
                            getActivity().startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Any exception from building the dialog or starting the activity is
                        // printed and not rethrown, so the tap does nothing more.
                        e.printStackTrace();
                    }
                }
            });
        }
        mRefreshLayout.setAdapter(mFeedLvAdapter);
        mFeedsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // List positions count header views, so the header count is subtracted to get the
                // adapter index; with one header, a tap at position 1 maps to item 0, and a tap on
                // the header itself gives -1, which is clamped to 0.
                pos -= mFeedsListView.getHeaderViewsCount();
                if (pos < 0) {
                    pos = 0;
                }
                FeedItem feedItem = mFeedLvAdapter.getItem(pos);
                if(feedItem != null) {
                    // Items in the FAVORITES category with a status of 2 or more are blocked with
                    // a toast unless their status is exactly 7; every other item falls through to
                    // the detail screen.
                    if (feedItem.status >= 2 && feedItem.category == FeedItem.CATEGORY.FAVORITES) {
                        if (feedItem.status != 7) {
                            //该帖不允许显示
                            ToastMsg.showShortMsgByResName("umeng_comm_feed_spam_deleted");
                            return;
                        }
                    }
                }

                Intent intent = new Intent(getActivity(), PredictionFeedDetailActivity.class);
                intent.putExtra("feed", feedItem);
                startActivity(intent);
            }
        });
    }

    @Override
    protected FeedItemAdapter createListViewAdapter() {
        return new FeedItemAdapter(getActivity());
    }

    @Override
    public void notifyDataSetChanged() {
        mFeedLvAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("umeng_comm_feeds_frgm_layout");
    }

    @Override
    protected void deleteInvalidateFeed(FeedItem feedItem) {
        // Only the local list changes here; no broadcast is sent, unlike updateAfterDelete.
        mFeedLvAdapter.getDataSource().remove(feedItem);
        mFeedLvAdapter.notifyDataSetChanged();
    }

    @Override
    protected void updateAfterDelete(FeedItem feedItem) {
        // The item is dropped from the list first, then the delete broadcast lets other listeners
        // react.
        mFeedLvAdapter.getDataSource().remove(feedItem);
        mFeedLvAdapter.notifyDataSetChanged();
        // 广播通知该帖子被删除
        BroadcastUtils.sendFeedDeleteBroadcast(getActivity(), feedItem);
    }

    @Override
    public void gotoPostFeedActivity() {
        Intent intent = new Intent(getActivity(), PredictionPostFeedActivity.class);;
        startActivity(intent);
    }

    @Override
    public List<FeedItem> getBindDataSource() {
        // This returns the list the adapter displays, so whoever changes it must call
        // notifyDataSetChanged afterwards.
        return mFeedLvAdapter.getDataSource();
    }
}
