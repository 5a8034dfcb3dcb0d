/*
 * A message bean that travels between components as a Parcelable. writeToParcel and the private
 * Parcel constructor must handle the same fields, in the same order and with the same types, or
 * the fields after the first mismatch come back wrong. CREATOR is the static field Android uses to
 * rebuild instances. Both ints default to 0 when never set.
 */
package com.miroren.lottery.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报纸/长条消息。created（毫秒数的文本）是它在本地表里的主键，也是向服务器取更新/更旧消息的位置。
 */
public class PaperLotteryMsg implements Parcelable {

    private String title;
    private String text;
    /** 来源：1 报纸，2 长条，其余网络 */
    private int source;
    private String picName;
    private String picNameCompress;
    private String created;
    private String columnist;
    private int localSerial;

    public PaperLotteryMsg() {
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them. A new field must be added at
     * the same position in both methods.
     */
    private PaperLotteryMsg(Parcel in) {
        title = in.readString();
        text = in.readString();
        source = in.readInt();
        picName = in.readString();
        picNameCompress = in.readString();
        created = in.readString();
        columnist = in.readString();
        localSerial = in.readInt();
    }

    /**
     * Android finds this public static field by its exact name, CREATOR, when unparcelling;
     * without it, unparcelling this class fails.
     */
    public static final Creator<PaperLotteryMsg> CREATOR = new Creator<PaperLotteryMsg>() {
        @Override
        public PaperLotteryMsg createFromParcel(Parcel in) {
            return new PaperLotteryMsg(in);
        }

        @Override
        public PaperLotteryMsg[] newArray(int size) {
            // Used when an array of these messages is unparcelled; the slots start as null.
            return new PaperLotteryMsg[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds only strings and ints and no file descriptors, so there are no special
        // contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back.
        dest.writeString(title);
        dest.writeString(text);
        dest.writeInt(source);
        dest.writeString(picName);
        dest.writeString(picNameCompress);
        dest.writeString(created);
        dest.writeString(columnist);
        dest.writeInt(localSerial);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicNameCompress() {
        return picNameCompress;
    }

    public void setPicNameCompress(String picNameCompress) {
        this.picNameCompress = picNameCompress;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getColumnist() {
        return columnist;
    }

    public void setColumnist(String columnist) {
        this.columnist = columnist;
    }

    public int getLocalSerial() {
        return localSerial;
    }

    public void setLocalSerial(int localSerial) {
        this.localSerial = localSerial;
    }
}
