// Stand-in for the Umeng push SDK (not served by any registry): keeps the device's tags in memory.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

    private static final int MAX_TAGS = 1024;

    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    private final Set<String> tags = new LinkedHashSet<>();

    public void addTags(TCallBack callBack, String... newTags) {
        boolean ok;
        synchronized (tags) {
            ok = tags.size() + newTags.length <= MAX_TAGS;
            if (ok) {
                tags.addAll(Arrays.asList(newTags));
            }
        }
        callBack.onMessage(ok, new ITagManager.Result(ok ? "ok" : "fail", MAX_TAGS - tags.size()));
    }
}
