/*
 * Callback that is given the previous and the new value when a value changes.
 */
package com.brivitro.framework.original.core.adapter;

public interface ZOriginalObserverCallback<T> {

    void onChange(T preVal, T newVal);

}
