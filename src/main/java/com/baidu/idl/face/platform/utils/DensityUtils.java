/*
 * Converts dp to px by the screen density, adding 0.5 so the cast rounds positive values; 10 dp at
 * density 2.75 gives 28.
 */
package com.baidu.idl.face.platform.utils;

import android.content.Context;

/**
 * dp / px 换算
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
