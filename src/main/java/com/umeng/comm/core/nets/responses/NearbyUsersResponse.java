/*
 * Converts each object that items(json) yields into a CommUser with
 * JsonObjectUtils.jsonToCommUser, collecting the users as the result in their order.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.JsonObjectUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NearbyUsersResponse extends AbsResponse<List<CommUser>> {
    public NearbyUsersResponse(JSONObject json) {
        super(json);
        result = new ArrayList<CommUser>();
        for (JSONObject item : items(json)) {
            result.add(JsonObjectUtils.jsonToCommUser(item));
        }
    }
}
