package com.brivitro.framework.zmas.window.request;

import android.content.Context;

import com.brivitro.framework.zmas.window.container.ZMASWindowType;

/**
 * What a window API receives from a page: the context it runs in, the page's params (as T),
 * the page's jsContext and the calling window.
 */
public interface ZMASWindowRequest<T> {

    Context getContext();

    T getParams();

    Object getJsContext();

    ZMASWindowType getWindowType();

    Object getWindowObj();
}
