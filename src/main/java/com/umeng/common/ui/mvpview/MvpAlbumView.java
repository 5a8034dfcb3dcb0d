package com.umeng.common.ui.mvpview;

import com.umeng.comm.core.beans.ImageItem;

import java.util.List;

/** The album grid of a user. */
public interface MvpAlbumView {
    void fetchedAlbums(List<ImageItem> albums);

    void fetchedAlbumsFailed();

    List<ImageItem> getBindDataSource();
}
