/*
 * Replaces fetchFeeds so the inherited list loads the favourites of mLottery; the kind arguments
 * are ignored.
 */
package com.umeng.comm.ui.fragments;

import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.responses.FeedsResponse;

/** The logged-in user's favourite feeds of one lottery (v2/user/favourites). */
public class FavoritesFragment extends FeedsFragment {

    @Override
    protected void fetchFeeds(FetchListener<FeedsResponse> listener) {
        CommunityFactory.getCommSDK(getActivity()).fetchFavoritesFeed(mLottery, listener);
    }
}
