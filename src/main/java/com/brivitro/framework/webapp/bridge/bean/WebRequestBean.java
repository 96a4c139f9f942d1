package com.brivitro.framework.webapp.bridge.bean;

import com.google.gson.Gson;

/**
 * A call native code makes into the page (emitEvent): the page handler's name and its data.
 */
public class WebRequestBean {
    private static final Gson GSON = new Gson();

    private final String handlerName;
    private final Object data;

    public WebRequestBean(String handlerName, Object data) {
        this.handlerName = handlerName;
        this.data = data;
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
