/*
 * Turns ARGB frames into bitmaps, cropped and rotated, and bitmaps into JPEG Base64 text.
 * createBitmap builds the bitmap from the pixel array, then crops, then rotates, recycling each
 * bitmap it replaces so only the returned one stays live.
 */
package com.baidu.idl.face.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图像数据转位图与 Base64
 */
public class BitmapUtils {

    /**
     * JPEG at the given quality, Base64 without line breaks; null for no bitmap.
     */
    public static String bitmapToJpegBase64(Bitmap bitmap, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The ARGB frame (previewRect sized) as a bitmap, cut to the detect rect where it lies inside
     * the frame, turned by angle degrees.
     */
    public static Bitmap createLivenessBitmap(Context context, int[] argb, Rect previewRect,
                                              Rect detectRect, int angle) {
        // Delegates to createBitmap with the same arguments.
        return createBitmap(context, argb, previewRect, detectRect, angle);
    }

    public static Bitmap createBitmap(Context context, int[] argb, Rect previewRect,
                                      Rect detectRect, int angle) {
        int width = previewRect.width();
        int height = previewRect.height();
        // Null when the rect has no area or the array holds fewer than width*height pixels; a
        // 480x640 frame needs 307200.
        if (argb == null || width <= 0 || height <= 0 || argb.length < width * height) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        if (detectRect != null) {
            // Copied because intersect changes the rect in place, leaving the caller's rect as it
            // was.
            Rect cut = new Rect(detectRect);
            // Cropping is skipped when the rect misses the frame, is empty after clipping, or
            // covers the whole frame. Example: rect (-20, 50, 300, 400) in a 240x320 frame clips
            // to (0, 50, 240, 320).
            if (cut.intersect(0, 0, width, height) && cut.width() > 0 && cut.height() > 0
                    && (cut.width() != width || cut.height() != height)) {
                Bitmap cropped = Bitmap.createBitmap(bitmap, cut.left, cut.top, cut.width(), cut.height());
                // createBitmap may hand back the same bitmap, and recycling it would then destroy
                // the result.
                if (cropped != bitmap) {
                    bitmap.recycle();
                }
                bitmap = cropped;
            }
        }
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // Filtering smooths the rotated pixels; at 90 or 270 degrees width and height swap.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }
}
