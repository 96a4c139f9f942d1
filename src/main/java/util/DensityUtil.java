package util;

import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

import appcontext.AppContextHolder;

/** Screen sizes and dp/sp/px conversions on the device's display metrics. */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2dp(int px) {
        return px2dp((float) px);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /** The value with its decimals cut to two, rounding up (a measured width must not come out short). */
    public static float keepOverDecimal(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.UP).floatValue();
    }
}
