/*
 * Holds a calendar date and time of day as six plain int fields, year through second, that callers
 * fill through setters and read through getters. Nothing checks ranges or normalises values: a
 * month of 13 or a negative second is stored and returned unchanged, and no field is derived from
 * another. A new instance has all six fields at zero, so an unset instance reads as year 0, month
 * 0, day 0 rather than as any real date. @Keep marks the class so that minification does not
 * remove it.
 */
package com.hikvision.hpsclient;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullGuard;

/**
 * 时间结构
 */
@Keep
public class AbsTime {
    // 年
    private int dwYear;
    // 月
    private int dwMonth;
    // 日
    private int dwDay;
    // 时
    private int dwHour;
    // 分
    private int dwMinute;
    // 秒
    private int dwSecond;

    /**
     * Every field is set to zero explicitly, which matches Java's default for int fields, so the
     * all-zero state is what callers see before any setter runs.
     */
    public AbsTime() {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        this.dwYear = 0;
        this.dwMonth = 0;
        this.dwDay = 0;
        this.dwHour = 0;
        this.dwMinute = 0;
        this.dwSecond = 0;
    }

    public int getDay() {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return dwDay;
    }

    public int getHour() {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return dwHour;
    }

    public int getMinute() {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return dwMinute;
    }

    public int getMonth() {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return dwMonth;
    }

    public int getSecond() {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return dwSecond;
    }

    public int getYear() {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return dwYear;
    }

    /**
     * Stores the value as given, with no check against the month, so setDay(31) after setMonth(2)
     * keeps 31 and getDay() returns 31.
     */
    public void setDay(int dwDay) {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        this.dwDay = dwDay;
    }

    public void setHour(int dwHour) {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        this.dwHour = dwHour;
    }

    public void setMinute(int dwMinute) {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        this.dwMinute = dwMinute;
    }

    public void setMonth(int dwMonth) {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        this.dwMonth = dwMonth;
    }

    public void setSecond(int dwSecond) {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        this.dwSecond = dwSecond;
    }

    public void setYear(int dwYear) {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        this.dwYear = dwYear;
    }

    @Override
    public String toString() {
        if (this == null) {
            NullGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Prints raw ints with field names and no zero padding, so an unset instance gives
        // AbsTime{dwYear=0, dwMonth=0, dwDay=0, dwHour=0, dwMinute=0, dwSecond=0}, and an hour of
        // 7 prints as dwHour=7 rather than 07.
        return "AbsTime{" +
                "dwYear=" + dwYear +
                ", dwMonth=" + dwMonth +
                ", dwDay=" + dwDay +
                ", dwHour=" + dwHour +
                ", dwMinute=" + dwMinute +
                ", dwSecond=" + dwSecond +
                '}';
    }
}
