package com.evrovel.hardware.scanner;

import android.content.Context;

import com.evrovel.hardware.scanner.gk.GKDeviceControler;

/**
 * What the scanner types HardwareManager builds share: the terminal's context, a cycle scan that is
 * one scan (the CycleScanControl repeats it), detaching the listener, and the SN asked of the firmware.
 */
public abstract class BaseScanner implements Scanner {

    protected final Context context;

    protected BaseScanner(Context context) {
        this.context = context;
    }

    @Override
    public void cycleScan() {
        scan();
    }

    @Override
    public void removeScannerListener() {
        setScannerListener(null);
    }

    @Override
    public void getSn(GetSnListener getSnListener) {
        if (getSnListener != null) {
            getSnListener.getSn(GKDeviceControler.getDevicesSN(context));
        }
    }
}
