package com.umeng.comm.core.imageloader.cache;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Entries of the image disk cache. */
public final class DiskLruCache {

    private DiskLruCache() {
    }

    /** The open streams of one cache entry's values. */
    public static final class Snapshot implements Closeable {
        private final InputStream[] mIns;

        Snapshot(InputStream... ins) {
            mIns = ins;
        }

        public InputStream getInputStream(int index) {
            return mIns[index];
        }

        @Override
        public void close() throws IOException {
            for (InputStream in : mIns) {
                in.close();
            }
        }
    }
}
