package com.brivitro.framework.network.callback;

/** The text of a ZNet request's response, or its failure; called on the main thread. */
public abstract class StringCallBack {
    public abstract void onResponse(String response);

    public abstract void onError(Exception e);
}
