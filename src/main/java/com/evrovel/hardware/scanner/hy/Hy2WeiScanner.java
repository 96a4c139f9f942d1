/*
 * Sends each Scanner call to one HyScanner2WeiUtil2 made from the context: scan becomes doDecode,
 * stop becomes stopDecode, and takePicture becomes getPicture; the cycle control and listener are
 * handed to the util. preView and stopPreView do nothing here, and cycleScan,
 * removeScannerListener and getSn come from BaseScanner.
 */
package com.evrovel.hardware.scanner.hy;

import android.content.Context;

import com.evrovel.hardware.scanner.BaseScanner;
import com.evrovel.hardware.scanner.CycleScanControl;
import com.evrovel.hardware.scanner.Scanner2Wei;

/**
 * 二维扫描头 of the pe900s, driven through HyScanner2WeiUtil2.
 */
public class Hy2WeiScanner extends BaseScanner implements Scanner2Wei {

    /**
     * Made in the constructor and never replaced, so every call goes to the same util.
     */
    private final HyScanner2WeiUtil2 util;

    public Hy2WeiScanner(Context context) {
        super(context);
        this.util = new HyScanner2WeiUtil2(context);
    }

    @Override
    public void open() {
        util.open();
    }

    @Override
    public void close() {
        util.close();
    }

    @Override
    public void scan() {
        util.doDecode();
    }

    @Override
    public void stop() {
        util.stopDecode();
    }

    @Override
    public void setCycleScanControl(CycleScanControl control) {
        util.setCycleScanControl(control);
    }

    @Override
    public void setScannerListener(ScannerListener scannerListener) {
        util.setScanListener(scannerListener);
    }

    @Override
    public void takePicture() {
        util.getPicture();
    }

    @Override
    public void stopPreView() {
    }

    @Override
    public void preView() {
    }
}
