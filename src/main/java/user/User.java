/*
 * Models a user record with an id, username, coin count, referrer id and referral time, and
 * converts it to and from a flat JSON object with those five keys. fromJson and toJson handle the
 * keys in the same order and under the same names, so toJson output can be read back by fromJson.
 */
package user;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    private int coinCount;
    private long id;
    private String username;
    private long refererId;
    private long referTime;

    public int getCoinCount() {
        return coinCount;
    }

    public long getId() {
        return id;
    }

    public long getReferTime() {
        return referTime;
    }

    public long getRefererId() {
        return refererId;
    }

    public String getUsername() {
        return username;
    }

    public void fromJson(String jsonStr) {
        JSONObject json = null;
        // A null or malformed string fails at construction and leaves every field unchanged. A
        // missing or mistyped key stops parsing at that key: earlier fields keep their new values,
        // later ones keep their old ones, and the error is only printed.
        try {
            json = new JSONObject(jsonStr);
            this.setId(json.getLong("id"));
            this.setUsername(json.getString("username"));
            this.setCoinCount(json.getInt("coinCount"));
            this.setRefererId(json.getLong("refererId"));
            this.setReferTime(json.getLong("referTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReferTime(long referTime) {
        this.referTime = referTime;
    }

    public void setRefererId(long refererId) {
        this.refererId = refererId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String toJson() {
        StringBuffer str = new StringBuffer();
        str.append("{\"id\":").append(this.getId())
                .append(",\"username\":").append(JSONObject.quote(this.getUsername()))
                .append(",\"coinCount\":").append(this.getCoinCount())
                .append(",\"refererId\":").append(this.getRefererId())
                .append(",\"referTime\":").append(this.getReferTime())
                .append('}');
        // For example, id 7, username "a", coinCount 10 and zero referrer fields give
        // {"id":7,"username":"a","coinCount":10,"refererId":0,"referTime":0}.
        return str.toString();
    }
}
