/*
 * Maps server JSON objects onto the community bean classes. Missing keys become the empty, zero or
 * false values that the opt getters return. Nested objects are handled by calling the other
 * converters: comments call jsonToCommUser and recurse for replies, and albums call
 * jsonToImageItem.
 */
package com.umeng.comm.core.utils;

import com.umeng.comm.core.beans.AlbumItem;
import com.umeng.comm.core.beans.Category;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Medal;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonObjectUtils {
	
	/**
	 * json must not be null. A null cover gives an empty ImageItem, and null entries in image_urls
	 * are added as empty items too.
	 */
	public static AlbumItem jsonToAlbum(JSONObject json) {
        AlbumItem album = new AlbumItem();
        album.feedId = json.optString("feed_id");
        album.seq = json.optLong("seq");
        album.createTime = json.optString("create_time");
        JSONObject cover = json.optJSONObject("cover");
        album.cover = jsonToImageItem(cover);
        JSONArray images= json.optJSONArray("image_urls");
        if (images != null && images.length() > 0) {
            int len = images.length();
            for (int i = 0; i < len; i++) {
                JSONObject imgItem = images.optJSONObject(i);
                album.images.add(jsonToImageItem(imgItem));
            }
        }
        return album;
    }
	
	public static Category jsonToCategory(JSONObject json) {
        Category category = new Category();
        category.name = json.optString("name");
        category.id = json.optString("id");
        category.iconUrl = json.optString("icon_url");
        category.description = json.optString("description");
        category.createTime = json.optString("create_time");
        category.customField = json.optString("custom");
        return category;
    }

    /**
     * Returns null for null input. The several counters each read a primary key and fall back to
     * an alternate key when the first yields 0.
     */
    public static CommUser jsonToCommUser(JSONObject json) {
        CommUser user = new CommUser();
        
        if (json == null) {
            return null;
        }

        user.id = json.optString("id");
        user.token = json.optString("token");
        user.iconUrl = parseUserIconUrl(json);
        user.status = json.optInt("status");
        user.name = json.optString("name");
        user.level = json.optInt("level");
        user.score = json.optInt("score");
        user.currency =json.optInt("cur_currency");
        user.lock_currency =json.optInt("lock_currency");
        user.sourceUid = json.optString("source_uid");
        user.point = json.optInt("point");
        user.levelTitle = json.optString("level_title");
        int gender = json.optInt("gender");
        // Only 1 means MALE. Any other value, including a missing key (0), becomes FEMALE.
        user.gender = gender == 1? CommUser.Gender.MALE : CommUser.Gender.FEMALE;
        user.unReadCount = json.optInt("unread_count");
        
        // 判断用户最新的权限类型
        if(json.has("atype")) {
        	// Without "atype", the permission keeps whatever default CommUser sets.
        	user.permisson = CommUser.Permisson.convertToEnum(json.optInt("atype"));
        }
        
        if (json.has("custom")) {
            user.customField = json.optString("custom");
        }
        // 兼容不同的字段名
        user.fansCount = json.optInt("fan_count");
        // A real 0 also triggers the fallback. For example, {"fan_count":0,"fans_count":12} gives
        // 12.
        if(user.fansCount == 0){
            user.fansCount = json.optInt("fans_count");
        }

        user.feedCount = json.optInt("post_count");
        if(user.feedCount == 0){
            user.feedCount = json.optInt("feed_count");
        }
        user.followCount = json.optInt("follow_count");
        if(user.followCount == 0){
            user.followCount = json.optInt("following_count");
        }
        user.isFollowed = json.optBoolean("has_followed");
        user.isFollowingMe = json.optBoolean("be_followed");
        user.isBlacked = json.optBoolean("has_blacked");
        user.isBlackingMe = json.optBoolean("be_blacked");
        // When present, the relation bitmask overrides has_followed and be_followed. Bit 1 means
        // followed and bit 2 means following me. A value of 3 sets both to true, and 2 sets only
        // isFollowingMe.
        if (json.has("relation")) {
            int relation = json.optInt("relation");
            user.isFollowed = ((relation & 0x1) == 0x1);
            user.isFollowingMe = ((relation & 0x2) == 0x2);
        }

        user.score = json.optInt("score");

        user.likedCount = json.optInt("liked_count");
        user.likeCount = json.optInt("like_count");
        user.isRecommended = json.optBoolean("is_recommended");
        user.nickName = json.optString("nickName");
        
        JSONArray medalObj = json.optJSONArray("medal_list");
        user.medals = parseUserMedals(medalObj);

        return user;
    }
    
    /**
     * json must not be null. A missing creator leaves creator null, since jsonToCommUser returns
     * null for null input.
     */
    public static Comment jsonToComment(JSONObject json) {
        Comment comment = new Comment();
        comment.id = json.optString("id");
        comment.text = json.optString("content");
        comment.createTime = json.optString("create_time");
        comment.feedId = json.optString("feed_id");
        comment.likeCount = json.optInt("likes_count");
        comment.liked = json.optBoolean("liked");

        comment.creator = jsonToCommUser(json.optJSONObject("creator"));
        comment.customField = json.optString("custom");
        comment.floor = json.optInt("floor");
        comment.addScore = json.optInt("add_score");
        comment.status = json.optInt("status");
        comment.permission = json.optInt("permission");

        JSONObject childComment = json.optJSONObject("reply_comment");
        if (childComment != null) {
            // Recursive call, so a reply chain is parsed to its full depth.
            comment.childComment = jsonToComment(childComment);

            // 子评论的replyCommentId
            comment.replyCommentId = comment.childComment.id;
        }
        JSONObject replyUserObj = json.optJSONObject("reply_user");
        if (replyUserObj != null) {
            comment.replyUser = jsonToCommUser(replyUserObj);
        }

        // Comment images use the "360" and "750" size keys. Every item gets this comment's id,
        // even when its JSON entry is null.
        JSONArray imageArray = json.optJSONArray("image_urls");
        if (imageArray != null && imageArray.length() > 0) {
            int len = imageArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject imgItem = imageArray.optJSONObject(i);
                ImageItem item = new ImageItem();
                item.commentId = comment.id;
                if (imgItem != null) {
                    item.thumbnail = imgItem.optString("360");
                    item.middleImageUrl = imgItem.optString("750");
                    item.originImageUrl = imgItem.optString("origin");
                    item.format = imgItem.optString("format");
                }
                comment.imageUrls.add(item);
            }
        }
        return comment;
    }
    
    /**
     * 将{@link JSONObject}转换为{@link ImageItem}对象
     */
    public static ImageItem jsonToImageItem(JSONObject json) {
        ImageItem item = new ImageItem();
        if (json != null) {
            item.thumbnail = json.optString("360");
            item.middleImageUrl = json.optString("750");
            item.originImageUrl = json.optString("origin");
            item.format = json.optString("format");
        }

        return item;
    }

    /**
     * 将{@link JSONObject}转换为{@link ImageItem}对象(百川)
     */
    public static ImageItem jsonToImageItemBaiChuan(JSONObject jsonImageUrl) {
        ImageItem item = new ImageItem();

        if(jsonImageUrl != null){
            item.thumbnail = jsonImageUrl.optString("url");
            item.originImageUrl = jsonImageUrl.optString("url");
            item.middleImageUrl = jsonImageUrl.optString("url");
        }

        return item;
    }

    /**
     * json must not be null. creator is set only when a creator object is present.
     */
    public static Like jsonToLike(JSONObject json) {
        Like like = new Like();
        like.id = json.optString("id");
        JSONObject creator = json.optJSONObject("creator");
        if (creator != null) {
            like.creator = jsonToCommUser(creator);
        }
        return like;
    }

    /**
     * 将json转换为topic的对象
     */
    public static Topic jsonToTopic(JSONObject json) {
        Topic topic = new Topic();
        topic.desc = json.optString("description");
        topic.name = Constants.TOPIC_GAT + json.optString("name") + Constants.TOPIC_GAT;
        topic.id = json.optString("id");
        topic.createTime = json.optString("create_time");
        topic.isFocused = json.optBoolean("is_focused", false);
        topic.feedCount = json.optLong("feed_count");
        topic.fansCount = json.optLong("fan_count");
        topic.icon = json.optString("icon_url");
        topic.customField = json.optString("custom");
        JSONArray imgs = json.optJSONArray("image_urls");
        if (imgs != null && imgs.length() > 0) {
            int len = imgs.length();
            for (int i = 0; i < len; i++) {
                JSONObject imgItem = imgs.optJSONObject(i);
                ImageItem item = new ImageItem();
                // Topic images record the topic id in feedId and use the "60" and "900" size keys,
                // which differ from the keys comments use.
                item.feedId = topic.id;
                if (imgItem != null) {
                    item.thumbnail = imgItem.optString("60");
                    item.middleImageUrl = imgItem.optString("900");
                    item.originImageUrl = imgItem.optString("origin");
                    item.format = imgItem.optString("format");
                }
                topic.imageItems.add(item);
            }
        }
        return topic;
    }

    /**
     * 将字符串类型的时间转换为0/毫秒数
     * 
     * @param json 包含时间字符串的json
     */
    public static String parseTime(JSONObject json, String key) {
        String strCreateTime = json.optString(key);
        long lCreateTime = TimeUtils.getTime(strCreateTime);
        return String.valueOf(lCreateTime);
    }

    public static String parseUserIconUrl(JSONObject json) {
        if (json != null) {
           // icon_url may be an object, in which case its "240" entry is used, or a plain string.
           // A null json yields "".
           JSONObject iconJson = json.optJSONObject("icon_url");
           String iconUrl = "";
           if(iconJson != null){
               iconUrl = iconJson.optString("240");
           }else{
               iconUrl = json.optString("icon_url");
           }
            return iconUrl;
        } else {
            return "";
        }
    }

    // 解析用户的勋章列表
    private static List<Medal> parseUserMedals(JSONArray medalArray) {
        if(medalArray != null){
            List<Medal> medals =new ArrayList<Medal>();
            int length = medalArray.length();
            for (int i = 0; i < length; i++){
                JSONObject medalObj = medalArray.optJSONObject(i);
                Medal medal = new Medal();
                medal.id = medalObj.optString("mid");
                medal.name = medalObj.optString("name");
                medal.desc = medalObj.optString("desc");
                medal.imgUrl = medalObj.optString("icon_url");
                medal.classify = medalObj.optString("classify");
                medals.add(medal);
            }
            return medals;
        }
        return null;
    }
}
