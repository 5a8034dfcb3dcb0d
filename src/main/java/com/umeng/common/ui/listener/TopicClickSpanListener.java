package com.umeng.common.ui.listener;

import com.umeng.comm.core.beans.Topic;

/** Click on a topic marked in a text. */
public interface TopicClickSpanListener {
    void onClick(Topic topic);
}
