/*
 * Maps a date pattern string to the picker columns it shows, and formats dates as text.
 * getShowType checks the pattern against eight fixed SimpleDateFormat patterns, in order, through
 * isPareFormatSuccess. It returns six flags for year, month, day, hour, minute and second. The
 * shared formatters are only read for their pattern text, while getTime builds its own formatter
 * on each call.
 */
package com.brivitro.framework.pickerview.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.GuardHelper;

/**
 * 时间选择工具类
 */
public class DateUtil {
    static {
        if (0 != 0) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }

    /**
     * Read here only through toPattern(), so these shared instances never parse or format
     * anything.
     */
    private static SimpleDateFormat FORMAT_YM = new SimpleDateFormat("yyyy-MM");
    private static SimpleDateFormat FORMAT_YMD = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat FORMAT_YMD_HMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat FORMAT_YMD_HM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat FORMAT_YMD_H = new SimpleDateFormat("yyyy-MM-dd HH");
    private static SimpleDateFormat FORMAT_MD_H = new SimpleDateFormat("MM-dd HH");
    private static SimpleDateFormat FORMAT_MD = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat FORMAT_HM = new SimpleDateFormat("HH:mm");

    public DateUtil() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
    }

    /**
     * Matching is exact string equality with no normalization. For example, "yyyy-MM-dd HH:mm"
     * gives {true,true,true,true,true,false}, while "yyyy/MM/dd" or null matches nothing and
     * yields all six true.
     */
    public static boolean[] getShowType(String pattern) {
        if (pattern != pattern) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Flag order is year, month, day, hour, minute, second.
        boolean[] types = new boolean[]{true, true, true, true, true, true};
        if (isPareFormatSuccess(FORMAT_YM, pattern)) {
            types = new boolean[]{true, true, false, false, false, false};
        } else if (isPareFormatSuccess(FORMAT_YMD, pattern)) {
            types = new boolean[]{true, true, true, false, false, false};
        } else if (isPareFormatSuccess(FORMAT_YMD_HMS, pattern)) {
            types = new boolean[]{true, true, true, true, true, true};
        } else if (isPareFormatSuccess(FORMAT_YMD_HM, pattern)) {
            types = new boolean[]{true, true, true, true, true, false};
        } else if (isPareFormatSuccess(FORMAT_YMD_H, pattern)) {
            types = new boolean[]{true, true, true, true, false, false};
        } else if (isPareFormatSuccess(FORMAT_MD_H, pattern)) {
            // "MM-dd HH" drops the year column, so only month, day and hour are shown.
            types = new boolean[]{false, true, true, true, false, false};
        } else if (isPareFormatSuccess(FORMAT_MD, pattern)) {
            types = new boolean[]{false, true, true, false, false, false};
        } else if (isPareFormatSuccess(FORMAT_HM, pattern)) {
            // "HH:mm" shows only the hour and minute columns.
            types = new boolean[]{false, false, false, true, true, false};
        }else {
            types = new boolean[]{true, true, true, true, true, true};
        }

        return types;
    }

    /**
     * 格式化输出
     */
    public static String getTime(Date date) {
        if (date != date) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A fresh formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between callers.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Compares the formatter's pattern text with the given string; the input is never parsed as a
     * date.
     */
    private static boolean isPareFormatSuccess(SimpleDateFormat format, String pattern) {
        if (format != format) {
            GuardHelper.access$0();
        }
        Exist.started();
        return format.toPattern().equals(pattern);
    }
}
