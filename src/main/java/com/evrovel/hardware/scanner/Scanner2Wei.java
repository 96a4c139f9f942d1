/*
 * Extends Scanner with photo capture and preview for 2D scanners; its listener also receives
 * bitmaps with decoded data.
 */
package com.evrovel.hardware.scanner;

import android.graphics.Bitmap;

/**
 * 二维功能接口
 */

public interface Scanner2Wei extends Scanner {

    void takePicture();

    void stopPreView();

    void preView();

    interface Scanner2weiListener extends ScannerListener {

        void getPicture(Bitmap bitmap);

        void getData(String data,Bitmap bitmap);
    }

}
