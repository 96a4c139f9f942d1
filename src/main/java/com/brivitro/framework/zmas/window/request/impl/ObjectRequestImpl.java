/*
 * Holds the five values a window API reads, all fixed at construction. Every getter returns its
 * field unchanged, so the API sees the page's params object itself with no conversion, and null
 * params stay null.
 */
package com.brivitro.framework.zmas.window.request.impl;

import android.content.Context;

import com.brivitro.framework.zmas.window.container.ZMASWindowType;
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest;

/**
 * Request whose params are handed to the API as the page sent them.
 */
public class ObjectRequestImpl implements ZMASWindowRequest<Object> {
    /**
     * These fields are protected, unlike in the converting request, so subclasses can read them
     * directly.
     */
    protected final Context context;
    protected final Object jsContext;
    protected final ZMASWindowType windowType;
    protected final Object windowObj;
    protected final Object params;

    /**
     * No argument is checked; nulls are stored as given.
     */
    public ObjectRequestImpl(Context context, Object jsContext, ZMASWindowType windowType, Object windowObj, Object params) {
        this.context = context;
        this.jsContext = jsContext;
        this.windowType = windowType;
        this.windowObj = windowObj;
        this.params = params;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    public Object getJsContext() {
        return jsContext;
    }

    @Override
    public ZMASWindowType getWindowType() {
        return windowType;
    }

    @Override
    public Object getWindowObj() {
        return windowObj;
    }
}
