package com.umeng.comm.core.nets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Body params and files of a {@link Request}. */
public class RequestParams {

    private final Map<String, Object> mBodyParams = new LinkedHashMap<String, Object>();
    private final List<FilePair> mFileParams = new ArrayList<FilePair>();

    public void addBodyParam(String key, Object value) {
        mBodyParams.put(key, value);
    }

    /** Adds a file part; the pair's own name is the part name. */
    public void addFilePair(String key, FilePair pair) {
        mFileParams.add(pair);
    }

    public Map<String, Object> getBodyParams() {
        return mBodyParams;
    }

    public List<FilePair> getFileParams() {
        return mFileParams;
    }

    /** A file part: its name and bytes. */
    public static class FilePair {
        public String mFileName;
        public byte[] mBinaryData;

        public FilePair(String name, byte[] data) {
            mFileName = name;
            mBinaryData = data;
        }
    }
}
