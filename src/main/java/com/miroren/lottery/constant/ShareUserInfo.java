/*
 * Carries one user's profile from a social login: gender, avatar URL, display name, open id, union
 * id and the source platform. The map constructor reads platform-specific keys and gender
 * encodings into these fields. The no-argument constructor with setters lets callers fill them one
 * by one instead.
 */
package com.miroren.lottery.constant;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ShareUserInfo{
    private CommUser.Gender gender;
    private String profileImageUrl;
    private String screenName;
    private String openId;
    private String unionId;
    private SHARE_MEDIA shareMedia;

    /**
     * Leaves every field null until the setters are called.
     */
    public ShareUserInfo(){
    }

    public CommUser.Gender getGender() {
        return gender;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getOpenId() {
        return openId;
    }
    public SHARE_MEDIA getShareMedia(){
        return shareMedia;
    }

    public String getUnionId(){
        return unionId;
    }

    public void setGender(CommUser.Gender gender){
        this.gender = gender;
    }

    public void setProfileImageUrl(String profileImageUrl){
        this.profileImageUrl = profileImageUrl;
    }
    public void setScreenName(String screenName){
        this.screenName = screenName;
    }

    public void setOpenId(String openId){
        this.openId = openId;
    }

    public void setShareMedia(SHARE_MEDIA media){
        this.shareMedia = media;
    }

    public void setUnionId(String unionId){
        this.unionId = unionId;
    }


    /**
     * Data must be non-null for QQ, SINA, WEIXIN and MORE, and any other media leaves all fields
     * except shareMedia null. Gender defaults to FEMALE and changes only on a platform-specific
     * male marker. A missing gender key or an unknown value also yields FEMALE. For example, SINA
     * with "男" gives FEMALE, because only "1" is checked for that platform.
     */
    public ShareUserInfo(SHARE_MEDIA media, Map<String,String> data){
        this.shareMedia = media;
        if(media == SHARE_MEDIA.QQ){
            openId = data.get("openid");
            screenName = data.get("screen_name");
            String gen = data.get("gender");
            gender = CommUser.Gender.FEMALE;
            if("男".equals(gen)){
                gender = CommUser.Gender.MALE;
            }
            profileImageUrl = data.get("profile_image_url");
        }else if(media == SHARE_MEDIA.SINA){
            openId = data.get("uid");
            screenName = data.get("screen_name");
            String gen = data.get("gender");
            gender = CommUser.Gender.FEMALE;
            if("1".equals(gen)){
                gender = CommUser.Gender.MALE;
            }
            profileImageUrl = data.get("profile_image_url");
        }else if(media == SHARE_MEDIA.WEIXIN){
            openId = data.get("openid");
            screenName = data.get("screen_name");
            String gen = data.get("gender");
            gender = CommUser.Gender.FEMALE;
            // WEIXIN accepts any of three male encodings, unlike the other branches.
            if("1".equals(gen) || "男".equals(gen) || "MALE".equals(gen)){
                gender = CommUser.Gender.MALE;
            }
            unionId = data.get("unionid");
            profileImageUrl = data.get("profile_image_url");
        }else if(media == SHARE_MEDIA.MORE){
            openId = data.get("openid");
            screenName = data.get("screen_name");
            String gen = data.get("gender");
            gender = CommUser.Gender.FEMALE;
            if("男".equals(gen)){
                gender = CommUser.Gender.MALE;
            }
            unionId = data.get("unionid");
            profileImageUrl = data.get("profile_image_url");
        }
    }
}
