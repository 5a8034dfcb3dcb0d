// Stand-in for the Tencent GDT ads SDK (not served by any registry): why no ad was served.
package com.qq.e.comm.util;

public class AdError {

    /** The GDT code for "no ad to show". */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "no ad");
    }
}
