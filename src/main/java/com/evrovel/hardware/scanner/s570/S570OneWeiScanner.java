package com.evrovel.hardware.scanner.s570;

import android.content.Context;

import com.evrovel.hardware.scanner.CycleScanControl;
import com.evrovel.hardware.scanner.Scanner;
import com.evrovel.hardware.scanner.gk.GKDeviceControler;

/**
 * 一维扫描头 of the S570/R330 (and the old S9), through S570ScannerManager.
 */
public class S570OneWeiScanner implements Scanner {

    private final Context context;
    private final S570ScannerManager manager = new S570ScannerManager();

    public S570OneWeiScanner(Context context) {
        this.context = context;
    }

    @Override
    public void open() {
        manager.open();
    }

    @Override
    public void close() {
        manager.close();
    }

    @Override
    public void scan() {
        manager.scan();
    }

    @Override
    public void stop() {
        manager.stop();
    }

    @Override
    public void cycleScan() {
        scan();
    }

    @Override
    public void setCycleScanControl(CycleScanControl control) {
        manager.setCycleScanControl(control);
    }

    @Override
    public void setScannerListener(ScannerListener scannerListener) {
        manager.setScanListener(scannerListener);
    }

    @Override
    public void removeScannerListener() {
        manager.setScanListener(null);
    }

    @Override
    public void getSn(GetSnListener getSnListener) {
        if (getSnListener != null) {
            getSnListener.getSn(GKDeviceControler.getDevicesSN(context));
        }
    }
}
