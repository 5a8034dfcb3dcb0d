package com.miroren.bigchar2;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps each authority's roots in a static map, but Robolectric gives every test a new data
 * directory in the same class loader: a test that shares a file clears the roots an earlier test left.
 */
public final class FileProviderCache {

    private FileProviderCache() {
    }

    public static void clear() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }
}
