/*
 * Converts the page's params once, when constructed, and then serves fixed values. getParams
 * returns that converted object on every call, while the other four getters return what was passed
 * in.
 */
package com.brivitro.framework.zmas.window.request.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brivitro.framework.zmas.window.container.ZMASWindowType;
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest;

import java.lang.reflect.Type;

/**
 * Request whose params are converted to the type the API method declares for them
 * (ZMASWindowRequest&lt;T&gt;), through JSON. Params the page did not send stay null.
 */
public class ParamsRequestImpl implements ZMASWindowRequest<Object> {
    private final Context context;
    private final Object jsContext;
    private final ZMASWindowType windowType;
    private final Object windowObj;
    private final Object params;

    public ParamsRequestImpl(Context context, Object jsContext, ZMASWindowType windowType, Object windowObj, Object params, Type paramsType) {
        this.context = context;
        this.jsContext = jsContext;
        this.windowType = windowType;
        this.windowObj = windowObj;
        // Round-trips through fastjson: params are written as JSON text and read back as
        // paramsType, so a map with a name key becomes a bean whose name field holds that value;
        // null skips the conversion.
        this.params = params == null ? null : JSON.parseObject(JSON.toJSONString(params), paramsType);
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
