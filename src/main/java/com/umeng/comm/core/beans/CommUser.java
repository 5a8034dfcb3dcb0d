/*
 * Holds one community user, built empty, by id, or from server JSON. The JSON constructor first
 * lets JsonObjectUtils parse the object and copies most fields from that parsed user. It then
 * reads the remaining fields straight from the JSON, trying each key in camelCase and then in
 * snake_case. The nested enums turn server values into gender, rights and user-name rules.
 */
package com.umeng.comm.core.beans;

import com.galtarex.util.SerUtils;
import com.umeng.comm.core.utils.JsonObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A community user, as the server describes it (see JsonObjectUtils.jsonToCommUser for the keys).
 */
public class CommUser extends BaseBean {

    public static final Creator<CommUser> CREATOR = new BeanCreator<CommUser>(CommUser.class);

    public String name = "";
    public String nickName = "";
    public String iconUrl = "";
    /**
     * Defaults to MALE, so a user whose gender is never set reads as male.
     */
    public Gender gender = Gender.MALE;
    public int age;
    /**
     * Null until set; the JSON constructor leaves it null for an unknown or missing source name.
     */
    public Source source;
    public String sourceUid = "";
    public String token = "";
    public int status;
    public int seq;
    public int level;
    public String levelTitle = "";
    public int score;
    public int point;
    public int currency;
    public int lock_currency;
    public String customField = "";
    public Permisson permisson = Permisson.NORMAL;
    public int fansCount;
    public int feedCount;
    public int followCount;
    public int likeCount;
    public int likedCount;
    public int unReadCount;
    public boolean isFollowed;
    public boolean isFollowingMe;
    public boolean isBlacked;
    public boolean isBlackingMe;
    public boolean isRecommended;
    public boolean isFirstTimeLogin;
    public List<Medal> medals = new ArrayList<Medal>();
    public String phoneNumber = "";
    public String unionId = "";
    public String vipRoleId = "";
    public String vipRoleName = "";
    /**
     * Boxed, unlike the other counters, but it starts at 0 rather than null.
     */
    public Integer virtualRewardCount = 0;

    public CommUser() {
    }

    public CommUser(String id) {
        // id is inherited from BaseBean; every other field keeps its default.
        this.id = id;
    }

    /** Builds the user from its server JSON; a null object gives an empty user. */
    public CommUser(JSONObject json) {
        CommUser user = JsonObjectUtils.jsonToCommUser(json);
        // When parsing gives null the constructor returns at once, so the user keeps all the
        // defaults above, including the fields that would otherwise be read from JSON below.
        if (user == null) {
            return;
        }
        id = user.id;
        token = user.token;
        iconUrl = user.iconUrl;
        status = user.status;
        name = user.name;
        level = user.level;
        score = user.score;
        currency = user.currency;
        lock_currency = user.lock_currency;
        sourceUid = user.sourceUid;
        point = user.point;
        levelTitle = user.levelTitle;
        gender = user.gender;
        unReadCount = user.unReadCount;
        permisson = user.permisson;
        customField = user.customField;
        fansCount = user.fansCount;
        feedCount = user.feedCount;
        followCount = user.followCount;
        isFollowed = user.isFollowed;
        isFollowingMe = user.isFollowingMe;
        isBlacked = user.isBlacked;
        isBlackingMe = user.isBlackingMe;
        likedCount = user.likedCount;
        likeCount = user.likeCount;
        isRecommended = user.isRecommended;
        nickName = user.nickName;
        // Keeps the empty default list when the parsed user has none, so medals does not become
        // null here.
        if (user.medals != null) {
            medals = user.medals;
        }
        // The fields from here on are not copied from the parsed user but read from json itself; a
        // missing number gives 0.
        age = json.optInt("age");
        seq = json.optInt("seq");
        // Source.convert matches names case-insensitively, so "weixin" gives WEIXIN; a missing key
        // yields "" and therefore null.
        source = Source.convert(json.optString("source"));
        // The snake_case lookup is the fallback. For {"phone_number":"138"} the inner call gives
        // "138", the camelCase key is missing, and so "138" is kept. With neither key the result
        // is "".
        phoneNumber = json.optString("phoneNumber", json.optString("phone_number"));
        unionId = json.optString("unionId", json.optString("union_id"));
        vipRoleId = json.optString("vipRoleId", json.optString("vip_role_id"));
        vipRoleName = json.optString("vipRoleName", json.optString("vip_role_name"));
        // Same two-key lookup for a number; with neither key present the count is 0.
        virtualRewardCount = json.optInt("virtualRewardCount", json.optInt("virtual_reward_count"));
        isFirstTimeLogin = json.optBoolean("isFirstTimeLogin", json.optBoolean("is_first_time_login"));
    }

    /** Icon url out of an icon_url object {"240":…, "640":…, "origin":…}. */
    public static String getIconUrl(JSONObject iconJson) {
        return SerUtils.getIconUrl(iconJson);
    }

    public enum Gender {
        MALE, FEMALE
    }

    /** The user's rights, as the server's atype number says. */
    public enum Permisson {
        NORMAL, ADMIN, SUPPER_ADMIN;

        /**
         * Only 1 and 2 give raised rights; 0, negative numbers and any other value give NORMAL.
         */
        public static Permisson convertToEnum(int atype) {
            switch (atype) {
                case 1:
                    return ADMIN;
                case 2:
                    return SUPPER_ADMIN;
                default:
                    return NORMAL;
            }
        }
    }

    /** User-name character rule sent as name_p at login. */
    public enum USERNAME_RULE {
        DEFAULT, CHINESE_AND_ALPHANUMERIC, ANY
    }

    /** User-name length rule sent as name_l at login. */
    public enum USERNAME_LEN_RULE {
        DEFAULT, SHORT, LONG
    }
}
