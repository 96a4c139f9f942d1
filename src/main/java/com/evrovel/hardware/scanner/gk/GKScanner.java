package com.evrovel.hardware.scanner.gk;

import android.content.Context;

import com.evrovel.hardware.scanner.CycleScanControl;
import com.evrovel.hardware.scanner.Scanner2Wei;

/**
 * 扫描头 of terminals whose firmware runs the scan engine (GK and the default): all work goes through
 * GKScannerManager. The firmware takes the picture with the scan when GET_PICTURE is on
 * (ScannerConfig.setNeedTakPicture), so the picture calls have nothing of their own to do.
 */
public class GKScanner implements Scanner2Wei {

    protected final Context context;
    protected final GKScannerManager manager;

    public GKScanner(Context context) {
        this.context = context;
        this.manager = new GKScannerManager(context);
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
        manager.scan();
    }

    @Override
    public void setCycleScanControl(CycleScanControl control) {
        manager.setCycleScanControl(control);
    }

    @Override
    public void setScannerListener(ScannerListener scannerListener) {
        manager.setScannerListener(scannerListener);
    }

    @Override
    public void removeScannerListener() {
        manager.setScannerListener(null);
    }

    @Override
    public void getSn(GetSnListener getSnListener) {
        if (getSnListener != null) {
            getSnListener.getSn(GKDeviceControler.getDevicesSN(context));
        }
    }

    @Override
    public void takePicture() {
    }

    @Override
    public void stopPreView() {
    }

    @Override
    public void preView() {
    }
}
