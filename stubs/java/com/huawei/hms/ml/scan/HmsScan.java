// Stands in for HMS Scan Kit's scan result (com.huawei.hms.ml.scan.HmsScan): the code's text and the picture it was read from.
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;

public class HmsScan {
    /** All code formats. */
    public static final int ALL_SCAN_TYPE = 0;

    private final String originalValue;
    private final Bitmap originalBitmap;

    public HmsScan(String originalValue, Bitmap originalBitmap) {
        this.originalValue = originalValue;
        this.originalBitmap = originalBitmap;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }
}
