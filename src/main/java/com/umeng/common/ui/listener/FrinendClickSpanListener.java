package com.umeng.common.ui.listener;

import com.umeng.comm.core.beans.CommUser;

/** Click on a user mentioned (@name) in a text. */
public interface FrinendClickSpanListener {
    void onClick(CommUser user);
}
