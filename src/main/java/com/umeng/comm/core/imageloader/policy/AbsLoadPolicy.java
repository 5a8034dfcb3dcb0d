package com.umeng.comm.core.imageloader.policy;

import com.umeng.comm.core.imageloader.DefaultImageLoader;
import com.umeng.comm.core.imageloader.ImageRequest;

/**
 * Base for load policies: holds the request cap and eviction batch size, and runs queued requests
 * through the loader it was built with.
 */
public abstract class AbsLoadPolicy implements LoadPolicy {
    /**
     * Defaults are up to 25 kept requests, with 5 dropped per eviction. Both can be changed
     * through the setters.
     */
    int mMaxReqCount = 25;
    int mRemoveCount = 5;
    DefaultImageLoader mImageLoader;

    /**
     * Abstract Policy
     *
     * @param imageLoader
     */
    public AbsLoadPolicy(DefaultImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    @Override
    public int getMaxCount() {
        return mMaxReqCount;
    }

    @Override
    public int getRemoveCount() {
        return mRemoveCount;
    }

    protected int getTotalSize() {
        // The preload list is static, so this size counts requests queued by every loader, not
        // only this policy's.
        return DefaultImageLoader.mPreLoadList.size();
    }

    /**
     * Execute the preloaded ImageRequest at the given index.
     *
     * @param index
     */
    protected void executeAndAddToScrapList(int index) {
        // The index must be below getTotalSize().
        ImageRequest req = DefaultImageLoader.mPreLoadList.get(index);
        mImageLoader.execute(req);
    }

    protected void removeScrapRequests() {
    }

    @Override
    public void reset() {
    }

    /**
     * Max number of ImageRequest which will be non GC
     *
     * @param number
     */
    @Override
    public void setMaxRequestCount(int number) {
        mMaxReqCount = number;
    }

    /**
     * Set number of Removed ImageRequest once
     *
     * @param count
     */
    @Override
    public void setRemoveCount(int count) {
        mRemoveCount = count;
    }
}
