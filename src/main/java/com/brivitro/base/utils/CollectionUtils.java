package com.brivitro.base.utils;

import java.util.Collection;

/** Collection checks of the pages. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** True when the list is null or has no items. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
