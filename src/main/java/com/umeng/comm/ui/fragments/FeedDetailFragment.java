/*
 * newFeedDetailFragment stores the feed directly in the fragment, and onCreate restores it from
 * the saved state after recreation, so mFeedItem must be set before initWidgets. initWidgets fills
 * the header through showFeed and starts fetchComments. The LikePresenter works on the same
 * FeedItem, and updateFeedItem swaps in a newer copy for both the presenter and the header.
 * Comments live in CommentAdapter: each fetch replaces them and each successful post prepends one.
 * Posting changes the feed's comment count, and both posts and like callbacks broadcast the feed.
 */
package com.umeng.comm.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtarex.util.ReadxmlByDom;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listener.Listeners.LoginOnViewClickListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.requests.CommentforResultRequest;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.PostCommentResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.TimeUtils;
import com.umeng.comm.ui.adapters.FeedImageAdapter;
import com.umeng.comm.ui.gaolat.TimeUtil;
import com.umeng.comm.ui.presenter.impl.FeedContentPresenter;
import com.umeng.common.ui.adapters.CommonAdapter;
import com.umeng.common.ui.adapters.viewholders.ViewHolder;
import com.umeng.common.ui.fragments.BaseFragment;
import com.umeng.common.ui.mvpview.MvpLikeView;
import com.umeng.common.ui.presenter.impl.LikePresenter;
import com.umeng.common.ui.util.BroadcastUtils;

import java.util.List;
import java.util.Map;

/**
 * One feed with its comments: the feed's author (to his page), text, a prediction's plan (as its
 * list row shows it), pictures and like button above, the comments below
 * (v2/feed/comments), and a box to post a comment (v2/feed/comment).
 */
public class FeedDetailFragment extends BaseFragment<List<Comment>, LikePresenter> implements MvpLikeView {

    /** Set by the host when the screen was opened to comment: the comment box gets the focus. */
    public boolean mIsShowComment = false;

    /**
     * Bundle key used by onSaveInstanceState and onCreate for the parcelled feed.
     */
    private static final String KEY_FEED_ITEM = "feed_detail_item";

    private FeedItem mFeedItem;
    private View mHeaderView;
    private TextView mLikeButton;
    private EditText mCommentEditText;
    private CommentAdapter mCommentAdapter;
    private FeedImageAdapter mImageAdapter;

    public static FeedDetailFragment newFeedDetailFragment(FeedItem feedItem) {
        FeedDetailFragment fragment = new FeedDetailFragment();
        // The feed is not put into the arguments, so it reaches a recreated instance only through
        // onSaveInstanceState.
        fragment.mFeedItem = feedItem;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated through the default constructor: the host replaces the arguments with its
        // intent extras, so the feed comes back from the saved state.
        if (mFeedItem == null && savedInstanceState != null) {
            // Only filled when no feed was set, so a feed given through newFeedDetailFragment is
            // never overwritten.
            mFeedItem = savedInstanceState.getParcelable(KEY_FEED_ITEM);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_FEED_ITEM, mFeedItem);
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("umeng_comm_feed_detail_fragment");
    }

    @Override
    protected LikePresenter createPresenters() {
        LikePresenter presenter = new LikePresenter(this);
        // The presenter needs the feed to read and change its like state; updateFeedItem keeps
        // this reference current.
        presenter.setFeedItem(mFeedItem);
        return presenter;
    }

    @Override
    protected void initWidgets() {
        ListView listView = (ListView) findViewById(ResFinder.getId("umeng_comm_comments_listview"));
        // The header is inflated without a parent, so the ListView lays it out as a list header.
        mHeaderView = View.inflate(getActivity(), ResFinder.getLayout("umeng_comm_feed_detail_header"), null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(mHeaderView);
        mCommentAdapter = new CommentAdapter(getActivity());
        listView.setAdapter(mCommentAdapter);
        final FeedContentPresenter contentPresenter = new FeedContentPresenter();
        contentPresenter.attach(getActivity());
        mHeaderView.findViewById(ResFinder.getId("umeng_comm_msg_user_name")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mFeedItem at click time, so a feed replaced by updateFeedItem is the one
                // whose author opens.
                contentPresenter.gotoUserInfoActivity(mFeedItem.creator, getActivity().getClass().getName(), 0);
            }
        });
        GridView imagesView = (GridView) mHeaderView.findViewById(ResFinder.getId("umeng_comm_msg_gridview"));
        mImageAdapter = new FeedImageAdapter(getActivity());
        imagesView.setAdapter(mImageAdapter);
        imagesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The image browser gets the adapter's current URL list and the tapped index.
                contentPresenter.jumpToImageBrowser(mImageAdapter.getDataSource(), position);
            }
        });
        mLikeButton = (TextView) mHeaderView.findViewById(ResFinder.getId("umeng_comm_like_btn"));
        mLikeButton.setOnClickListener(new LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                // The current isLiked flag decides whether this tap sends an unlike or a like.
                if (mFeedItem.isLiked) {
                    mPresenter.postUnlike(mFeedItem.id);
                } else {
                    mPresenter.postLike(mFeedItem.id);
                }
            }
        });
        mCommentEditText = (EditText) findViewById(ResFinder.getId("umeng_comm_comment_edittext"));
        findViewById(ResFinder.getId("umeng_comm_comment_send_button")).setOnClickListener(
                new LoginOnViewClickListener() {
                    @Override
                    protected void doAfterLogin(View v) {
                        // The text is trimmed before posting; postComment drops it if nothing
                        // remains.
                        postComment(mCommentEditText.getText().toString().trim());
                    }
                });
        // Takes effect only if mIsShowComment was set before the view was built.
        if (mIsShowComment) {
            mCommentEditText.requestFocus();
        }
        // showFeed fills the header from the local feed at once; the comments arrive later from
        // the network.
        showFeed();
        fetchComments();
    }

    /** The feed was fetched again: show its newest state. */
    public void updateFeedItem(FeedItem feedItem) {
        // The presenter is updated only once it exists, and the header only once it is inflated.
        // Calls that come earlier just store the feed for initWidgets.
        mFeedItem = feedItem;
        if (mPresenter != null) {
            mPresenter.setFeedItem(feedItem);
        }
        if (mHeaderView != null) {
            showFeed();
        }
    }

    private void showFeed() {
        ((TextView) mHeaderView.findViewById(ResFinder.getId("umeng_comm_msg_user_name"))).setText(mFeedItem.creator.name);
        ((TextView) mHeaderView.findViewById(ResFinder.getId("umeng_comm_msg_time_tv"))).setText(TimeUtil.getGaolatFormat(TimeUtils.getTime(mFeedItem.publishTime)));
        ((TextView) mHeaderView.findViewById(ResFinder.getId("umeng_comm_msg_text"))).setText(mFeedItem.text);
        StringBuilder plan = new StringBuilder();
        // rich_content is parsed into maps. Each map with a "title" key adds one line of its title
        // followed by its "string" value. Two such maps give two lines joined by "\n"; none leaves
        // the plan view hidden.
        for (Map entry : ReadxmlByDom.readStringXmlOut(mFeedItem.rich_content)) {
            if (entry.containsKey("title")) {
                plan.append(plan.length() > 0 ? "\n" : "").append(entry.get("title")).append(entry.get("string"));
            }
        }
        TextView planView = (TextView) mHeaderView.findViewById(ResFinder.getId("umeng_comm_prediction_plan"));
        planView.setText(plan);
        planView.setVisibility(plan.length() > 0 ? View.VISIBLE : View.GONE);
        updateLikeView(mFeedItem.id);
        // Clearing first keeps a repeated showFeed from updateFeedItem from doubling the pictures.
        mImageAdapter.getDataSource().clear();
        mImageAdapter.addData(mFeedItem.imageUrls);
    }

    private void fetchComments() {
        CommunityFactory.getCommSDK(getActivity()).fetchFeedComments(mFeedItem.id,
                new SimpleFetchListener<CommentResponse>() {
                    @Override
                    public void onComplete(CommentResponse response) {
                        // A true result from handleResponseAll, or a fragment no longer added to
                        // its activity, ends the callback without touching the list.
                        if (NetworkUtils.handleResponseAll(response) || !isAdded()) {
                            return;
                        }
                        // The fetched comments replace the whole list, then the list is refreshed.
                        mCommentAdapter.getDataSource().clear();
                        mCommentAdapter.addDatasOnly(response.result);
                        mCommentAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void postComment(String text) {
        // Empty text sends no request.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Comment comment = new Comment();
        // The new comment carries the feed id, the text and the logged-in user as creator.
        comment.feedId = mFeedItem.id;
        comment.text = text;
        comment.creator = CommonUtils.getLoginUser(getActivity());
        final SimpleFetchListener<PostCommentResponse> listener = new SimpleFetchListener<PostCommentResponse>() {
            @Override
            public void onComplete(PostCommentResponse response) {
                // A true result from handleResponseComm, or a reply without a comment, leaves the
                // box and the list as they are.
                if (NetworkUtils.handleResponseComm(response) || response.result == null) {
                    return;
                }
                mCommentEditText.setText("");
                // The server's copy of the comment goes to the top of the list, index 0.
                mCommentAdapter.getDataSource().add(0, response.result);
                mCommentAdapter.notifyDataSetChanged();
                // The count is raised locally rather than refetched. The broadcast then passes the
                // changed feed to any listening screen.
                mFeedItem.commentCount++;
                BroadcastUtils.sendFeedUpdateBroadcast(getActivity(), mFeedItem);
            }
        };
        // An instance initializer on the anonymous subclass assigns the request's mListener field
        // before the request runs.
        CommentforResultRequest request = new CommentforResultRequest() {
            {
                mListener = listener;
            }
        };
        request.setComment(comment);
        request.performAsync(PostCommentResponse.class);
    }

    @Override
    public void like(String feedId, boolean isLiked) {
        // Both parameters are unused; the broadcast carries mFeedItem as it currently stands.
        BroadcastUtils.sendFeedUpdateBroadcast(getActivity(), mFeedItem);
    }

    @Override
    public void updateLikeView(String feedId) {
        // Reads the state from mFeedItem, not from feedId. A liked feed with 3 likes shows "已赞 3"
        // and is selected; an unliked one shows "赞 3".
        mLikeButton.setSelected(mFeedItem.isLiked);
        mLikeButton.setText((mFeedItem.isLiked ? "已赞 " : "赞 ") + mFeedItem.likeCount);
    }

    @Override
    public void loadMoreLike(List<Like> likes) {
    }

    static class CommentAdapter extends CommonAdapter<Comment, CommentHolder> {
        CommentAdapter(android.content.Context context) {
            super(context);
        }

        @Override
        protected CommentHolder createViewHolder() {
            return new CommentHolder();
        }

        @Override
        protected void setItemData(int position, CommentHolder holder, View convertView) {
            Comment comment = getItem(position);
            // A comment without a creator shows an empty name instead of failing.
            holder.name.setText(comment.creator == null ? "" : comment.creator.name);
            // createTime is shown as it arrives, without the relative formatting used for the feed
            // itself.
            holder.time.setText(comment.createTime);
            holder.content.setText(comment.text);
        }
    }

    static class CommentHolder extends ViewHolder {
        TextView name;
        TextView time;
        TextView content;

        @Override
        protected int getItemLayout() {
            return ResFinder.getLayout("umeng_comm_received_comment_item");
        }

        @Override
        protected void initWidgets() {
            name = (TextView) findViewById(ResFinder.getId("umeng_comm_comment_name"));
            time = (TextView) findViewById(ResFinder.getId("umeng_comm_comment_time"));
            content = (TextView) findViewById(ResFinder.getId("umeng_comm_comment_content"));
        }
    }
}
