/*
 * Generic duplicate-free listener list backed by CopyOnWriteArrayList, so a loop over getListeners
 * works on a snapshot while other threads add or remove listeners.
 */
package com.evrebex.maxhub.screensharesdk.common.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听器列表，同一监听器只保留一次；遍历时可增删
 */
public class ListenerHandler<T> {
    private final List<T> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        // Null is ignored, and contains uses equals, so a listener equal to one already present is
        // not added.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        mListeners.remove(listener);
    }

    public void removeAllListeners() {
        mListeners.clear();
    }

    public List<T> getListeners() {
        // Returns the live list, not a copy; changes made through it affect this handler.
        return mListeners;
    }
}
