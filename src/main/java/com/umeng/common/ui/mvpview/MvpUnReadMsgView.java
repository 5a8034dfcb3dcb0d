package com.umeng.common.ui.mvpview;

import com.umeng.comm.core.beans.MessageCount;

/** A view showing the count of unread messages. */
public interface MvpUnReadMsgView {
    void onFetchUnReadMsg(MessageCount msg);
}
