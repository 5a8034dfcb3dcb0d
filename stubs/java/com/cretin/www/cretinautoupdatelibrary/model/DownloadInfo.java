// Stand-in for CretinAutoUpdateLibrary (not served by any registry): the offered version and its apk.
package com.cretin.www.cretinautoupdatelibrary.model;

/**
 * Holds the offered update; this stub never reads fileSize, and isForceUpdate counts any flag
 * other than UPDATE_NOT_FORCE as forced.
 */
public class DownloadInfo {

    public static final int UPDATE_NOT_FORCE = 0;

    private String apkUrl;
    private String prodVersionName;
    private int prodVersionCode;
    private double fileSize;
    private int forceUpdateFlag;
    private String updateLog;

    public DownloadInfo setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadInfo setProdVersionName(String name) {
        prodVersionName = name;
        return this;
    }

    public DownloadInfo setProdVersionCode(int code) {
        prodVersionCode = code;
        return this;
    }

    public DownloadInfo setFileSize(double size) {
        fileSize = size;
        return this;
    }

    public DownloadInfo setForceUpdateFlag(int flag) {
        forceUpdateFlag = flag;
        return this;
    }

    public DownloadInfo setUpdateLog(String log) {
        updateLog = log;
        return this;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getProdVersionName() {
        return prodVersionName;
    }

    public int getProdVersionCode() {
        return prodVersionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdateFlag != UPDATE_NOT_FORCE;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
