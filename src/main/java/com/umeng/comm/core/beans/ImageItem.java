package com.umeng.comm.core.beans;

import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** One image of a feed or comment: thumbnail (360), middle (750) and origin urls. */
public class ImageItem extends BaseBean {

    public static final Creator<ImageItem> CREATOR = new BeanCreator<ImageItem>(ImageItem.class);

    public String thumbnail = "";
    public String middleImageUrl = "";
    public String originImageUrl = "";
    public String format = "";
    public String commentId = "";
    public String feedId = "";

    public ImageItem() {
    }

    public ImageItem(String thumbnail, String middleImageUrl, String originImageUrl) {
        this.thumbnail = thumbnail;
        this.middleImageUrl = middleImageUrl;
        this.originImageUrl = originImageUrl;
    }

    /** Keeps this image in the local cache. */
    public void saveEntity() {
        DatabaseAPI.getInstance().saveImage(this);
    }

    /** The server form of this image: {"360", "750", "origin", "format"}. */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("360", thumbnail);
            json.put("750", middleImageUrl);
            json.put("origin", originImageUrl);
            json.put("format", format);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
