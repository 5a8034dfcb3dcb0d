/*
 * Turns each object that items(json) yields into a LocationItem through toLocation, keeping the
 * order.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.LocationItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LocationResponse extends AbsResponse<List<LocationItem>> {
    public LocationResponse(JSONObject json) {
        super(json);
        result = new ArrayList<LocationItem>();
        for (JSONObject item : items(json)) {
            result.add(toLocation(item));
        }
    }

    private static LocationItem toLocation(JSONObject json) {
        LocationItem item = new LocationItem();
        item.id = json.optString("id");
        item.name = json.optString("name");
        item.address = json.optString("address");
        // A missing or non-numeric coordinate becomes NaN, as optDouble without a default gives,
        // while missing text fields become empty strings.
        item.lat = json.optDouble("lat");
        item.lng = json.optDouble("lng");
        return item;
    }
}
