package com.umeng.comm.ui.fragments;

import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.responses.FeedsResponse;

/** The paid feeds the logged-in user bought, of one lottery (v2/vip/getUserPurchase). */
public class PurchaseFeedFragment extends FeedsFragment {

    @Override
    protected void fetchFeeds(FetchListener<FeedsResponse> listener) {
        CommunityFactory.getCommSDK(getActivity()).getUserPurchase(mLottery, listener);
    }
}
