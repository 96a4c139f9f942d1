/*
 * Describes the running Android app: an app key and user code that callers fill in, the fixed
 * platform name Android, a bundle id taken from the package name, the app's version name and an
 * optional tag map. Defaults come from ActivityFinisher when the class loads and when each
 * instance is built.
 */
package com.brivitro.framework.zrn.cache.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Map;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F82bf67f3;

import util.ActivityFinisher;

@Keep
public class RNVersion {
    static {
        if (0 != 0) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }

    /**
     * Static, so the package name is looked up once at class initialisation and then shared; the
     * static block above runs first because static initialisers run in textual order.
     */
    public static String pkName = ActivityFinisher.getPackageName();
    public String appKey;
    public String userCode;
    public String plateForm = "Android";
    /**
     * Copies pkName when the instance is built, so a later change to pkName only reaches instances
     * created afterwards.
     */
    public String bundleId = pkName;
    /**
     * Evaluated again for every new instance, unlike pkName.
     */
    public String version = ActivityFinisher.getVersionName();
    public Map<String, Object> tag;

    public RNVersion() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }

    @NonNull
    @Override
    public String toString() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "RNVersion{" +
                "appKey='" + appKey + '\'' +
                ", userCode='" + userCode + '\'' +
                ", plateForm='" + plateForm + '\'' +
                ", bundleId='" + bundleId + '\'' +
                ", version='" + version + '\'' +
                ", tag=" + tag +
                '}';
    }
}
