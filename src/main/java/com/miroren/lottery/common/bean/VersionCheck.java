/*
 * Parcelable description of an available app update: an integer version code, a version name, a
 * download link and a message. Fields are set through setters or rebuilt from a Parcel by CREATOR.
 * writeToParcel and the private Parcel constructor move the four fields in the same order, so
 * adding a field means changing both in step.
 */
package com.miroren.lottery.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本检查
 */
public class VersionCheck implements Parcelable {

    private static final long serialVersionUid = 6832198621665336395L;

    private int versionCode;

    private String versionName;
    private String downloadUrl;
    private String updateMessage;

    public String getUpdateMessage() {
        return updateMessage;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order int, name, link, message must stay the same as the reads in the private
        // constructor, or fields come back shifted.
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(downloadUrl);
        dest.writeString(updateMessage);
    }

    public VersionCheck() {}

    /**
     * Used only by CREATOR; reads fields in the order writeToParcel wrote them.
     */
    private VersionCheck(Parcel in) {
        versionCode = in.readInt();
        versionName = in.readString();
        downloadUrl = in.readString();
        updateMessage = in.readString();
    }

    public static final Parcelable.Creator<VersionCheck> CREATOR = new Parcelable.Creator<VersionCheck>() {
        @Override
        public VersionCheck createFromParcel(Parcel source) {
            return new VersionCheck(source);
        }

        @Override
        public VersionCheck[] newArray(int size) {
            return new VersionCheck[size];
        }
    };
}
