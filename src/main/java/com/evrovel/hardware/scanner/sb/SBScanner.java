/*
 * Maps each Scanner and Scanner2Wei call onto one MotoSE4500Device made from the context. scan and
 * stop start and stop decoding, the picture and preview calls go to the device's own methods, and
 * the cycle control and listener are handed to the device. IdScanner reuses all of this unchanged.
 */
package com.evrovel.hardware.scanner.sb;

import android.content.Context;

import com.evrovel.hardware.scanner.BaseScanner;
import com.evrovel.hardware.scanner.CycleScanControl;
import com.evrovel.hardware.scanner.Scanner2Wei;

/**
 * 二维扫描头 with the SE4500 imager, driven through MotoSE4500Device.
 */
public class SBScanner extends BaseScanner implements Scanner2Wei {

    /**
     * Protected so subclasses reach the same device; it is made once for each scanner and never
     * replaced.
     */
    protected final MotoSE4500Device device;

    public SBScanner(Context context) {
        super(context);
        this.device = new MotoSE4500Device(context);
    }

    @Override
    public void open() {
        device.open();
    }

    @Override
    public void close() {
        device.close();
    }

    @Override
    public void scan() {
        device.startDecode();
    }

    @Override
    public void stop() {
        device.stopDecode();
    }

    @Override
    public void setCycleScanControl(CycleScanControl control) {
        device.setCycleScanControl(control);
    }

    @Override
    public void setScannerListener(ScannerListener scannerListener) {
        device.setScanListener(scannerListener);
    }

    @Override
    public void takePicture() {
        device.getPicture();
    }

    @Override
    public void stopPreView() {
        device.stopPreview();
    }

    @Override
    public void preView() {
        device.startPreview();
    }
}
