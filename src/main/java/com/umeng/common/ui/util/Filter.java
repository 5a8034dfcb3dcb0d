package com.umeng.common.ui.util;

import java.util.List;

/** Picks the items of a list to keep. */
public interface Filter<T> {
    List<T> doFilte(List<T> items);
}
