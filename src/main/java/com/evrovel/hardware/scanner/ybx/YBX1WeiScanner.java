package com.evrovel.hardware.scanner.ybx;

import android.content.Context;

/**
 * The scanner HardwareManager builds for this terminal; the work is in YBXScanner.
 */
public class YBX1WeiScanner extends YBXScanner {

    public YBX1WeiScanner(Context context) {
        super(context);
    }
}
