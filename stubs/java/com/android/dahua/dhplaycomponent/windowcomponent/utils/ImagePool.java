// Stands in for the Dahua play component's bitmap pool (ImagePool): each named bitmap is loaded once, then shared.
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ImagePool {

    private static final ImagePool instance = new ImagePool();

    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static ImagePool getInstance() {
        return instance;
    }

    public synchronized Bitmap loadBitmap(Context context, String resourceName) {
        Bitmap bitmap = bitmaps.get(resourceName);
        if (bitmap == null) {
            bitmap = CommonUtils.tryLoadBitmap(context, resourceName);
            if (bitmap != null) {
                bitmaps.put(resourceName, bitmap);
            }
        }
        return bitmap;
    }
}
