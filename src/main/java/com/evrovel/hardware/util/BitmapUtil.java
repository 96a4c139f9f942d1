/*
 * Loads an image from disk at a power-of-two reduction that still covers the requested width and
 * height. It decodes the file in two passes: one reads only the size, one decodes the pixels.
 */
package com.evrovel.hardware.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads a picture file scaled down to about the requested size.
 */
public class BitmapUtil {

    public static Bitmap getBitmapFromFile(File file, int width, int height) {
        if (file == null || !file.exists()) {
            return null;
        }
        return getBitmapFromPath(file.getPath(), width, height);
    }

    public static Bitmap getBitmapFromPath(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight but returns no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while one more halving would still cover both targets. For a
        // 4000x3000 file and a 1000x1000 request, 1 becomes 2 (2000x1500 ≥ 1000). 4 would give
        // 1000x750, too short, so the decode uses 2.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
