/*
 * Pairs a name with an int value through plain getters and setters that store and return values
 * unchanged, with no checks, and prints both in toString.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class ReplaceTypeBean {

    /**
     * Package-private, so classes in this package can read or write it without going through the
     * setter.
     */
    String name;
    /**
     * Primitive, so it defaults to 0, and a missing value cannot be told apart from an explicit 0.
     */
    int value;

    public ReplaceTypeBean() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }

    public String getName() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return name;
    }

    public int getValue() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return value;
    }

    public void setName(String name) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.name = name;
    }

    public void setValue(int value) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.value = value;
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "ReplaceTypeBean{" +
                "name='" + name + '\'' +
                ", value=" + value +
                '}';
    }
}
