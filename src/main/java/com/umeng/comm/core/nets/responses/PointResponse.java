/*
 * Copies the objects that items(json) yields into a new list as they are, keeping their order.
 */
package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PointResponse extends AbsResponse<List<JSONObject>> {
    public PointResponse(JSONObject json) {
        super(json);
        result = new ArrayList<JSONObject>();
        for (JSONObject item : items(json)) {
            result.add(item);
        }
    }
}
