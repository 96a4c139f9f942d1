package com.baidu.idl.face.platform.utils;

import android.graphics.Rect;

/**
 * 触摸对焦区域换算
 */
public class CalculateUtils {

    /** Half the side of the focus area, in camera area units (-1000..1000). */
    private static final int AREA_HALF_SIZE = 100;

    /**
     * Turns a tap at (x, y) on a view of width x height into a camera focus area: a square around
     * the tap in the -1000..1000 space, kept inside it. Null when the view has no size.
     */
    public static Rect calculateTapArea(int width, int height, float x, float y) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        int centerX = (int) (x / width * 2000 - 1000);
        int centerY = (int) (y / height * 2000 - 1000);
        int left = clamp(centerX - AREA_HALF_SIZE);
        int top = clamp(centerY - AREA_HALF_SIZE);
        int right = clamp(centerX + AREA_HALF_SIZE);
        int bottom = clamp(centerY + AREA_HALF_SIZE);
        return new Rect(left, top, right, bottom);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
