/*
 * Holds a single locationResult string behind a getter and setter, with a toString that quotes it.
 * Constructors and setters call Exist.started(); the getter and toString also set the static
 * Exist.started to 1 or 0 from Exist.enabled, so even reads write shared static state.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class PrepareBean {
    /**
     * Null until setLocationResult is called; toString then prints locationResult='null'.
     */
    private String locationResult;

    public PrepareBean() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }

    public String getLocationResult() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return locationResult;
    }

    public void setLocationResult(String locationResult) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.locationResult = locationResult;
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "PrepareBean{" +
                "locationResult='" + locationResult + '\'' +
                '}';
    }
}
