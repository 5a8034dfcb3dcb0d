/*
 * Holds one comment on a feed: its text, author, like state, floor, reply target and images.
 * String fields start as "" and the image list starts empty, while object references start as
 * null.
 */
package com.umeng.comm.core.beans;

import java.util.ArrayList;
import java.util.List;

public class Comment extends BaseBean {

    public static final Creator<Comment> CREATOR = new BeanCreator<Comment>(Comment.class);

    public String text = "";
    public String createTime = "";
    public String feedId = "";
    public int likeCount;
    public boolean liked;
    public CommUser creator;
    public String customField = "";
    public int floor;
    public int addScore;
    public int status;
    public int permission;
    public Comment childComment;
    public String replyCommentId = "";
    public CommUser replyUser;
    public List<ImageItem> imageUrls = new ArrayList<ImageItem>();

    /** Order of a feed's comments; the name is sent as "order". */
    public enum CommentOrder {
        ASC, DESC, MOST_LIKED_FIRST
    }
}
