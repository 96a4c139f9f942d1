package com.evrovel.hardware.scanner.ur;

import android.content.Context;

/**
 * The scanner HardwareManager builds for this terminal; the work is in Ur1WeiScannerUtil.
 */
public class Ur1WeiScanner extends Ur1WeiScannerUtil {

    public Ur1WeiScanner(Context context) {
        super(context);
    }
}
