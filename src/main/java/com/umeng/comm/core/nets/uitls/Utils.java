/*
 * Null-tolerant helpers: one closes a Closeable and swallows its IOException, the other treats a
 * null list like an empty one.
 */
package com.umeng.comm.core.nets.uitls;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public final class Utils {

    private Utils() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
