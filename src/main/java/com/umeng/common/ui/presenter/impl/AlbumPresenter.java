/*
 * Loads a user's album images into a view. Attaching starts the first fetch, and loadMore follows
 * the page link kept from the last usable answer. Each answer's albums are flattened into one
 * image list that is handed to the view.
 */
package com.umeng.common.ui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.comm.core.beans.AlbumItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.common.ui.mvpview.MvpAlbumView;
import com.umeng.common.ui.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/** The images of a user's album, page by page. */
public class AlbumPresenter extends BasePresenter {

    private final String mUid;
    private final MvpAlbumView mAlbumView;
    private String mNextPageUrl;

    public AlbumPresenter(String uid, MvpAlbumView view) {
        mUid = uid;
        mAlbumView = view;
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
        // The first page is fetched as soon as the SDK is set, so the view needs no separate load
        // call.
        loadDataFromServer();
    }

    public void loadDataFromServer() {
        mCommunitySDK.fetchAlbums(mUid, new Listeners.SimpleFetchListener<AlbumResponse>() {
            @Override
            public void onComplete(AlbumResponse response) {
                // A first answer that handleResponseComm passes clears the bound images before
                // showAlbums runs, so the first page starts from an empty list. Otherwise the list
                // is left as it was.
                if (!NetworkUtils.handleResponseComm(response)) {
                    mAlbumView.getBindDataSource().clear();
                }
                showAlbums(response);
            }
        });
    }

    public void loadMore() {
        // A missing link reaches the view as a failure, whether no page was fetched yet or the
        // last one had no successor.
        if (TextUtils.isEmpty(mNextPageUrl)) {
            mAlbumView.fetchedAlbumsFailed();
            return;
        }
        mCommunitySDK.fetchNextPageData(mNextPageUrl, AlbumResponse.class,
                new Listeners.SimpleFetchListener<AlbumResponse>() {
                    @Override
                    public void onComplete(AlbumResponse response) {
                        showAlbums(response);
                    }
                });
    }

    private void showAlbums(AlbumResponse response) {
        if (NetworkUtils.handleResponseAll(response)) {
            mAlbumView.fetchedAlbumsFailed();
            return;
        }
        // The link is taken only from a usable answer, so a failed page leaves the previous link
        // in place for another loadMore.
        mNextPageUrl = response.nextPageUrl;
        List<ImageItem> images = new ArrayList<ImageItem>();
        // Example: albums holding 3 and 2 images yield one list of 5, in album order.
        for (AlbumItem album : response.result) {
            images.addAll(album.images);
        }
        mAlbumView.fetchedAlbums(images);
    }
}
