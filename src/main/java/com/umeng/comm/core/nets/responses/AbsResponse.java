package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A response with a typed result. Lists come from the "items" array, a single object from
 * "result"; a list's next page is the url under "nextPageUrl".
 */
public class AbsResponse<T> extends Response {

    public T result;
    public String nextPageUrl = "";

    public AbsResponse(JSONObject json) {
        super(json);
        if (json != null) {
            nextPageUrl = json.optString("nextPageUrl", "");
        }
    }

    /** The objects of the "items" array (empty when there is none). */
    protected static List<JSONObject> items(JSONObject json) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = json == null ? null : json.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** The "result" object, or null. */
    protected static JSONObject resultObject(JSONObject json) {
        return json == null ? null : json.optJSONObject("result");
    }
}
