package com.umeng.common.ui.adapters;

import android.content.Context;

import com.umeng.comm.core.beans.ImageItem;

/** Grid of a user's album, showing the middle-sized images. */
public class UserAlbumAdapter extends FeedImageAdapter {

    public UserAlbumAdapter(Context context) {
        super(context);
    }

    @Override
    protected String imageUrl(ImageItem image) {
        return image.middleImageUrl;
    }
}
