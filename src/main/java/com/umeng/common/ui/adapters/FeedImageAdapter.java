/*
 * Shows a feed's images in a grid. Each cell is a NetworkImageView loaded from the URL that
 * imageUrl picks, the thumbnail here. Subclasses can override imageUrl alone to show another image
 * size.
 */
package com.umeng.common.ui.adapters;

import android.content.Context;
import android.view.View;

import com.umeng.comm.core.beans.ImageItem;
import com.umeng.common.ui.adapters.viewholders.NullViewParser;
import com.umeng.common.ui.widgets.NetworkImageView;

import java.util.List;

/** Grid of a feed's images (thumbnails). */
public class FeedImageAdapter extends CommonAdapter<ImageItem, NullViewParser> {

    public FeedImageAdapter(Context context) {
        super(context);
    }

    /**
     * Unlike addDatasOnly, this appends and refreshes the grid in one step.
     */
    public void addData(List<ImageItem> images) {
        mDataSet.addAll(images);
        notifyDataSetChanged();
    }

    protected String imageUrl(ImageItem image) {
        return image.thumbnail;
    }

    @Override
    protected NullViewParser createViewHolder() {
        return new NullViewParser();
    }

    @Override
    protected void setItemData(int position, NullViewParser viewHolder, View convertView) {
        ((NetworkImageView) viewHolder.itemView).setImageUrl(imageUrl(getItem(position)));
    }
}
