/*
 * Turns each object of the "items" array into an AlbumItem with JsonObjectUtils, keeping array
 * order; result is an empty list, not null, when there are no items.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.AlbumItem;
import com.umeng.comm.core.utils.JsonObjectUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AlbumResponse extends AbsResponse<List<AlbumItem>> {
    public AlbumResponse(JSONObject json) {
        super(json);
        result = new ArrayList<AlbumItem>();
        for (JSONObject item : items(json)) {
            result.add(JsonObjectUtils.jsonToAlbum(item));
        }
    }
}
