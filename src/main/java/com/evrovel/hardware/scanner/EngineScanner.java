/*
 * Forwards each Scanner call one to one to the engine given at construction, so a subclass only
 * chooses the engine. cycleScan, removeScannerListener and getSn come from BaseScanner, so a cycle
 * scan reaches the engine as a plain scan.
 */
package com.evrovel.hardware.scanner;

import android.content.Context;

/**
 * 扫描头 whose work is all done by one ScanEngine.
 */
public abstract class EngineScanner<E extends ScanEngine> extends BaseScanner {

    protected final E manager;

    protected EngineScanner(Context context, E manager) {
        super(context);
        this.manager = manager;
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
    public void setCycleScanControl(CycleScanControl control) {
        manager.setCycleScanControl(control);
    }

    @Override
    public void setScannerListener(ScannerListener scannerListener) {
        manager.setScanListener(scannerListener);
    }
}
