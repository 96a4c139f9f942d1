/*
 * Carries one window call request. parse copies the params, jsContext, callbackId, method and
 * windowObj entries out of a map, and toString prints every field. A key absent from the map
 * leaves its field unchanged, so a reused bean keeps values from an earlier parse. windowType is
 * not read from the map and is set only by assigning the field.
 */
package com.brivitro.framework.zmas.window.data;

import androidx.annotation.NonNull;

import com.brivitro.framework.zmas.window.container.ZMASWindowType;

import java.util.Map;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard2;

public class ZMASWindowRequestBean {
    /**
     * 外层页面传入的参数
     */
    public Object params;

    /**
     * h5页面传过来的环境
     */
    public Object jsContext;

    public String callbackId;
    public String method;
    public ZMASWindowType windowType;
    public Object windowObj;

    public ZMASWindowRequestBean() {
        if (this == null) {
            AccessGuard2.access$0();
        }
        Exist.started();
    }

    /**
     * A null map raises a plain Throwable rather than an Exception, so callers have to catch or
     * declare Throwable.
     */
    public void parse(Map<String, Object> map) throws Throwable {
        if (this == null) {
            AccessGuard2.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (null == map) {
            throw new Throwable("parse map is null");
        }
        if (map.containsKey("params")) {
            this.params = map.get("params");
        }

        if (map.containsKey("jsContext")) {
            this.jsContext = map.get("jsContext");
        }

        // A key mapped to null sets the field to null, while a non-String value fails this cast
        // with ClassCastException.
        if (map.containsKey("callbackId")) {
            this.callbackId = (String) map.get("callbackId");
        }

        if (map.containsKey("method")) {
            this.method = (String) map.get("method");
        }

        if (map.containsKey("windowObj")) {
            this.windowObj = map.get("windowObj");
        }
    }


    @NonNull
    @Override
    public String toString() {
        if (this == null) {
            AccessGuard2.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "ZMASContext{" +
                "params=" + params +
                ", jsContext=" + jsContext +
                ", callbackId='" + callbackId + '\'' +
                ", method='" + method + '\'' +
                ", windowType='" + windowType + '\'' +
                ", windowObj='" + windowObj + '\'' +
                '}';
    }
}
