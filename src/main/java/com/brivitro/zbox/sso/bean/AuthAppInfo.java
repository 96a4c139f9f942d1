/*
 * Holds an app's icon and name as two Strings, each with a getter and a setter that store and
 * return the value as given, plus a toString that quotes both. Nothing validates either string,
 * and both read null until set. Each member first calls Exist.started(), and the getters and
 * toString also set Exist.started from Exist.enabled.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class AuthAppInfo {
    private String icon;
    private String name;

    public AuthAppInfo() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
    }

    public String getIcon() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return icon;
    }

    public String getName() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return name;
    }

    public void setIcon(String icon) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.icon = icon;
    }

    public void setName(String name) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.name = name;
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A new instance prints AuthAppInfo{icon='null', name='null'}.
        return "AuthAppInfo{" +
                "icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
