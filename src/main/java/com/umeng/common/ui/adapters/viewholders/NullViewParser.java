package com.umeng.common.ui.adapters.viewholders;

import com.umeng.comm.core.utils.ResFinder;

/** Row of an image grid: the row view is the image itself, nothing to look up in it. */
public class NullViewParser extends ViewHolder {

    @Override
    protected int getItemLayout() {
        return ResFinder.getLayout("umeng_comm_image_item");
    }
}
