/*
 * Wraps the image service's form-upload grant, and each getter reads one field of it by name from
 * the result object.
 */
package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

/** Form-upload grant of the image service, under "result". */
public class ImageUpResponse extends AbsResponse<JSONObject> {

    public ImageUpResponse(JSONObject json) {
        super(json);
        result = resultObject(json);
        if (result == null) {
            // An empty object keeps every getter from failing on a missing result; they then
            // return the empty string that optString gives for an absent key.
            result = new JSONObject();
        }
    }

    public String getSignature() {
        return result.optString("signature");
    }

    public String getBucket() {
        return result.optString("bucket");
    }

    public String getPolicy() {
        return result.optString("policy");
    }

    public String getSavekey() {
        // This key is spelled with a hyphen, unlike the camel-case keys of the other getters.
        return result.optString("save-key");
    }

    public String getUpUrl() {
        return result.optString("upUrl");
    }

    public String getViewUrl() {
        return result.optString("viewUrl");
    }

    public String getExpiration() {
        return result.optString("expiration");
    }

    public String getKey() {
        return result.optString("key");
    }
}
