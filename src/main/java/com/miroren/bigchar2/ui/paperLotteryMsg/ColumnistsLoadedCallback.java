package com.miroren.bigchar2.ui.paperLotteryMsg;

/**
 * 专栏加载完成回调接口
 */
public interface ColumnistsLoadedCallback {
    /**
     * 当专栏数据加载完成后调用
     */
    void onColumnistsLoaded();
}
