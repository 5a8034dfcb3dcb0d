/*
 * Holds one feed as the server and local cache use it: text, author, images, topics, mentioned
 * users, location, counters and the app's prediction and paid-content fields. List and string
 * fields start empty and creator starts as an empty user, so readers need no null checks for
 * those. sourceFeed, addFeed, location and listSeq start as null.
 */
package com.umeng.comm.core.beans;

import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** A community post (a feed), or a prediction post of the app. */
public class FeedItem extends BaseBean {

    public static final Creator<FeedItem> CREATOR = new BeanCreator<FeedItem>(FeedItem.class);

    public String text = "";
    public String title = "";
    public int type;
    public int status;
    public CommUser creator = new CommUser();
    public List<ImageItem> imageUrls = new ArrayList<ImageItem>();
    public List<Topic> topics = new ArrayList<Topic>();
    public List<CommUser> atFriends = new ArrayList<CommUser>();
    public FeedItem sourceFeed;
    public FeedItem addFeed;
    public Location location;
    public String locationAddr = "";
    public String customField = "";
    public String lottery = "";
    public String serial = "";
    public String rich_content = "";
    public String thePaidFeedMoney = "";
    public String thePaidFeedContent = "";
    /**
     * These flags are kept as text, starting as "false", so they must be compared as strings
     * rather than read as booleans.
     */
    public String isChargeFee = "false";
    public String isBuyFeed = "false";
    public String isMasterMonthly = "false";
    public boolean isCollected;
    public boolean isLiked;
    public int isTop;
    public int likeCount;
    public int commentCount;
    public int forwardCount;
    public int distance;
    public String publishTime = "";
    public String shareLink = "";
    public int tag;
    /**
     * Boxed, so null means no list position was set.
     */
    public Integer listSeq;
    public String lotteryNumber = "";
    public String yields = "";
    public String buyerList = "";
    public int realBuyFeedCount;
    public int virtualBuyFeedCount;
    public int realRewardUserCount;
    public int virtualRewardUserCount;
    public String userMasterTitleInfo = "";
    public CATEGORY category = CATEGORY.NORMAL;
    public Bundle extraData = new Bundle();

    /**
     * Returns the imageUrls list itself rather than a copy, so changes made through it change this
     * feed.
     */
    public List<ImageItem> getImages() {
        return imageUrls;
    }


    /** Kind of feed a timeline is asked for; MULT means all kinds. */
    public enum FEED_TYPE {
        MULT, TEXT, IMAGE
    }

    /** Order of a topic's feeds; the name is sent as "order". */
    public enum FeedOrder {
        DEFAULT, TIME_DESC, HOT_DESC
    }

    /** List a feed was loaded from. */
    public enum CATEGORY {
        NORMAL, FAVORITES
    }
}
