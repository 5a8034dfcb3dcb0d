package com.miroren.bigchar2.ui.paperLotteryMsg;

/**
 * 专栏订阅回调接口
 */
public interface FollowCallback {
    /**
     * 当成功订阅专栏后调用
     */
    void onFollowed();
}
