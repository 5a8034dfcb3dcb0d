package com.umeng.comm.core.imageloader.policy;

/** How many preloaded images run at once and how many are dropped when too many wait. */
public interface LoadPolicy {
    int getMaxCount();

    int getRemoveCount();

    void reset();

    void setMaxRequestCount(int number);

    void setRemoveCount(int count);
}
