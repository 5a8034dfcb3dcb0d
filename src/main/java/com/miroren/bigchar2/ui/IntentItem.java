/*
 * Mutable holder that pairs a title, a drawable resource id and a badge count with the Intent to
 * launch. The constructor stores its arguments as given, and every setter overwrites one field
 * without checks, so null titles or intents and any int count are kept as passed.
 */
package com.miroren.bigchar2.ui;

import android.content.Intent;

public class IntentItem {
    private String title;
    private int iconResId;
    private int badgeCount;
    private Intent launchIntent;

    /**
     * The count argument becomes badgeCount, the value that getBadgeCount returns.
     */
    public IntentItem(String title, int iconResId, int count, Intent launchIntent) {
        this.title = title;
        this.iconResId = iconResId;
        this.badgeCount = count;
        this.launchIntent = launchIntent;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public int getIconResId() {
        return iconResId;
    }

    public Intent getLaunchIntent() {
        return launchIntent;
    }

    public String getTitle() {
        return title;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setIconResId(int iconResIdId) {
        this.iconResId = iconResIdId;
    }

    public void setLaunchIntent(Intent launchIntent) {
        this.launchIntent = launchIntent;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
