/*
 * Maps each object that items yields to an ImageItem through JsonObjectUtils and collects them in
 * order as the result.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.utils.JsonObjectUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Uploaded images: "items" [{origin, 750, 360, format}]. */
public class ImageResponse extends AbsResponse<List<ImageItem>> {

    public ImageResponse(JSONObject json) {
        super(json);
        parseJsonResult();
    }

    public void parseJsonResult() {
        // A fresh list each call, so calling this method again replaces the earlier result rather
        // than extending it.
        result = new ArrayList<ImageItem>();
        for (JSONObject item : items(mJsonObject)) {
            result.add(JsonObjectUtils.jsonToImageItem(item));
        }
    }
}
