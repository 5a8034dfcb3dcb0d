/*
 * Holds one album entry that travels as a Parcelable through BaseBean's reflective field order,
 * with empty-string and empty-list defaults.
 */
package com.umeng.comm.core.beans;

import java.util.ArrayList;
import java.util.List;

public class AlbumItem extends BaseBean {
    public static final Creator<AlbumItem> CREATOR = new BeanCreator<AlbumItem>(AlbumItem.class);
    public String feedId = "";
    public long seq;
    public String createTime = "";
    public ImageItem cover;
    public List<ImageItem> images = new ArrayList<ImageItem>();
}
