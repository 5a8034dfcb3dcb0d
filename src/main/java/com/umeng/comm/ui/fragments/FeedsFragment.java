/*
 * Lists the feeds of one kind, chosen by the arguments. createPresenters returns a
 * FeedListPresenter whose loadDataFromServer calls fetchFeeds with the presenter's refresh
 * listener, and whose isAddToPredictionFeedList follows the "show_posted" argument. Subclasses
 * such as FavoritesFragment replace only fetchFeeds. The presenter reads and refreshes the rows
 * through getBindDataSource and notifyDataSetChanged, which both go to the adapter that
 * initAdapter installs.
 */
package com.umeng.comm.ui.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.ui.activities.PredictionPostFeedActivity;
import com.umeng.comm.ui.adapters.FeedListItemAdapter;
import com.umeng.comm.ui.presenter.impl.FeedContentPresenter;
import com.umeng.common.ui.fragments.FeedListBaseFragment;
import com.umeng.common.ui.presenter.impl.FeedListPresenter;

import java.util.List;

/**
 * A feed list of one kind (arguments "kind", "uid", "topic_id", "lat"/"lng", lottery): a user's
 * feeds or predictions, a topic's feeds, feeds near a place, or the newest feeds of a lottery.
 * A tap opens the feed's page.
 */
public class FeedsFragment extends FeedListBaseFragment<FeedListPresenter, FeedListItemAdapter> {

    public static final String KIND_USER = "user";
    public static final String KIND_USER_PREDICTION = "user_prediction";
    public static final String KIND_TOPIC = "topic";
    public static final String KIND_NEARBY = "nearby";
    public static final String KIND_LOTTERY = "lottery";

    /**
     * Taken from the global Constants.LOTTERY when the fragment is constructed; setLottery can
     * replace it. In fetchFeeds, a lottery given in the arguments wins over this field.
     */
    protected String mLottery = Constants.LOTTERY;

    public static FeedsFragment newInstance(Bundle args) {
        FeedsFragment fragment = new FeedsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setLottery(String lottery) {
        mLottery = lottery;
    }

    /** Asks the server for the first page of this list. */
    protected void fetchFeeds(FetchListener<FeedsResponse> listener) {
        // With no arguments, the kind defaults to lottery and the lottery comes from mLottery.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Any kind other than the four named ones ends in the last branch, the newest feeds of the
        // lottery.
        String kind = args.getString("kind", KIND_LOTTERY);
        String lottery = args.getString(Constants.TAG_LOTTERY, mLottery);
        CommunitySDK sdk = CommunityFactory.getCommSDK(getActivity());
        if (KIND_USER.equals(kind)) {
            sdk.fetchUserTimeLine(args.getString("uid"), lottery, listener);
        } else if (KIND_USER_PREDICTION.equals(kind)) {
            // Prediction lists pass the user and lottery; the three middle parameters are passed
            // as null.
            sdk.fetchUserPredictionTimeLine(args.getString("uid"), lottery, null, null, null, listener);
        } else if (KIND_TOPIC.equals(kind)) {
            // Topic feeds ignore the lottery.
            sdk.fetchTopicFeed(args.getString("topic_id"), listener);
        } else if (KIND_NEARBY.equals(kind)) {
            // The location gets an empty provider name. Missing "lat" or "lng" values read as 0.0,
            // because Bundle.getDouble defaults to zero.
            Location location = new Location("");
            location.setLatitude(args.getDouble("lat"));
            location.setLongitude(args.getDouble("lng"));
            sdk.fetchNearByFeed(location, listener);
        } else {
            sdk.fetchRealTimeFeed(lottery, listener);
        }
    }

    /** Whether a feed the user posts is put at the top of this list (argument "show_posted"). */
    protected boolean isShowPostedFeeds() {
        // False when there are no arguments or when the key is absent.
        return getArguments() != null && getArguments().getBoolean("show_posted");
    }

    @Override
    protected FeedListPresenter createPresenters() {
        return new FeedListPresenter(this) {
            @Override
            public void loadDataFromServer() {
                fetchFeeds(mRefreshListener);
            }

            @Override
            protected boolean isAddToPredictionFeedList() {
                return isShowPostedFeeds();
            }
        };
    }

    @Override
    protected FeedListItemAdapter createListViewAdapter() {
        return new FeedListItemAdapter(getActivity());
    }

    @Override
    protected void initAdapter() {
        // An adapter that already exists is reused, so its rows survive a rebuilt view.
        if (mFeedLvAdapter == null) {
            mFeedLvAdapter = createListViewAdapter();
        }
        mFeedsListView.setAdapter(mFeedLvAdapter);
        mFeedsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap builds a fresh presenter bound to the tapped feed, and clickFeedItem
                // opens the feed from it.
                FeedContentPresenter presenter = new FeedContentPresenter();
                presenter.attach(getActivity());
                presenter.setFeedItem(mFeedLvAdapter.getItem(position));
                presenter.clickFeedItem();
            }
        });
    }

    @Override
    protected void deleteInvalidateFeed(FeedItem feedItem) {
        // Removal goes through List.remove, so it depends on how FeedItem defines equals.
        mFeedLvAdapter.getDataSource().remove(feedItem);
        mFeedLvAdapter.notifyDataSetChanged();
    }

    @Override
    protected void updateAfterDelete(FeedItem feedItem) {
        // A deleted feed is handled the same way as an invalid one: it is removed from the rows.
        deleteInvalidateFeed(feedItem);
    }

    @Override
    public void gotoPostFeedActivity() {
        startActivity(new Intent(getActivity(), PredictionPostFeedActivity.class));
    }

    @Override
    public List<FeedItem> getBindDataSource() {
        return mFeedLvAdapter.getDataSource();
    }

    @Override
    public void notifyDataSetChanged() {
        mFeedLvAdapter.notifyDataSetChanged();
    }
}
