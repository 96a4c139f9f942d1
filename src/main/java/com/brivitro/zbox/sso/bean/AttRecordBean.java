/*
 * Holds one earliest and one latest time as primitive longs, with plain getters and setters and a
 * toString. Unlike the boxed dates in AttPrepareBean, an unset value reads 0 and never null, so a
 * caller cannot tell an unset time from a stored 0. Each member first calls Exist.started(), and
 * the getters and toString also set Exist.started from Exist.enabled.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class AttRecordBean {

    private long minDate;
    private long maxDate;

    public AttRecordBean() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
    }

    public long getMinDate() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return minDate;
    }

    public void setMinDate(long minDate) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.minDate = minDate;
    }

    public long getMaxDate() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return maxDate;
    }

    public void setMaxDate(long maxDate) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.maxDate = maxDate;
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Values print unquoted, so a new instance gives AttRecordBean{minDate=0, maxDate=0}.
        return "AttRecordBean{" +
                "minDate=" + minDate +
                ", maxDate=" + maxDate +
                '}';
    }
}
