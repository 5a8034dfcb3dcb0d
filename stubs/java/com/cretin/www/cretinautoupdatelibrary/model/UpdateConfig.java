// Stand-in for CretinAutoUpdateLibrary (not served by any registry): settings of the update check.
package com.cretin.www.cretinautoupdatelibrary.model;

/**
 * This stub reads only debug; theme, icon and MD5 settings change nothing.
 */
public class UpdateConfig {

    private boolean debug;
    private int notificationIconRes;
    private int uiThemeType;
    private boolean needFileMD5Check = true;

    public UpdateConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public UpdateConfig setNotificationIconRes(int res) {
        notificationIconRes = res;
        return this;
    }

    public UpdateConfig setUiThemeType(int type) {
        uiThemeType = type;
        return this;
    }

    public UpdateConfig setNeedFileMD5Check(boolean check) {
        needFileMD5Check = check;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }
}
