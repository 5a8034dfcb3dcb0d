/*
 * Serializable description of one list entry, with a title, subtitle, icon path, sort order,
 * status code and a checked flag. Fields are read and written directly through getters and setters
 * with no checks, so a sortOrder of 0 and a status of 0 are the defaults on a fresh object and any
 * ordering by sortOrder is left to callers.
 */
package com.miroren.lottery.common.bean;

import java.io.Serializable;

public class ItemInfo implements Serializable {

    private static final long SERIAL_VERSION_UID = -38455088929001426L;

    private String title;

    private String subtitle;

    private String iconPath;

    private int sortOrder;

    private int status;
    /**
     * Explicitly false so a new entry starts unchecked; setChecked is the only way to change it.
     */
    private boolean checked = false;

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
