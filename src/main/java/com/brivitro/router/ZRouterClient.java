/*
 * Carries the options of one router call: the native params and the callback method names, set
 * once through Builder and then only read. Every other getter returns a fixed value: null, false
 * for global interception, and true for the global not-found listener.
 */
package com.brivitro.router;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>ZR: 一次路由调用的客户端参数（原生参数、回调方法等）
 */
public class ZRouterClient {

    private Map<String, Object> params;
    private String[] activityCallBackMethods;

    /**
     * Takes the builder's fields as they are, so a client built without params or callbacks holds
     * null for them.
     */
    private ZRouterClient(Builder builder) {
        this.params = builder.params;
        this.activityCallBackMethods = builder.activityCallBackMethods;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String[] getActivityCallBackMethods() {
        return activityCallBackMethods;
    }

    public Bundle getDataBundle() {
        return null;
    }

    public int[] getTransitionAnim() {
        return null;
    }

    public int[] getEncoreAnim() {
        return null;
    }

    public Context getContext() {
        return null;
    }

    public ActivityOptions getOptions() {
        return null;
    }

    public Integer getRequestCode() {
        return null;
    }

    public RouterCallback getRouterCallback() {
        return null;
    }

    public boolean isGlobalIntercept() {
        return false;
    }

    public boolean isGlobalFoundListener() {
        return true;
    }

    public static class Builder {
        private Map<String, Object> params;
        private String[] activityCallBackMethods;

        public Builder params(Map<String, ?> params) {
            // Copies the map, so later changes to the caller's map don't reach the built client.
            // Null stays null.
            this.params = params != null ? new HashMap<>(params) : null;
            return this;
        }

        public Builder activityCallBack(String... methods) {
            // Keeps the varargs array itself. A call with no names stores an empty array, not
            // null.
            this.activityCallBackMethods = methods;
            return this;
        }

        public ZRouterClient build() {
            return new ZRouterClient(this);
        }
    }
}
