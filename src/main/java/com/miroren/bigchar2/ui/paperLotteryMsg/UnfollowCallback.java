package com.miroren.bigchar2.ui.paperLotteryMsg;

/**
 * 取消订阅回调接口
 */
public interface UnfollowCallback {
    /**
     * 当订阅被取消后调用
     */
    void onUnfollowed();
}
