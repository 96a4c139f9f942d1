package com.evrovel.hardware.scanner.s570;

import com.evrovel.hardware.scanner.CycleScanControl;
import com.evrovel.hardware.scanner.ScanEngine;
import com.evrovel.hardware.scanner.Scanner;

/**
 * Drives the S570/R330 scan engine (com.rsk.api.Scanner); results arrive in S570ScannerManager$1.
 */
public class S570ScannerManager implements ScanEngine {

    private final com.rsk.api.Scanner engine = new com.rsk.api.Scanner();
    private CycleScanControl cycleScanControl;
    Scanner.ScannerListener scanListener;

    public S570ScannerManager() {
        engine.setScannerResult(new S570ScannerManager$1(this));
    }

    static CycleScanControl access$000(S570ScannerManager manager) {
        return manager.cycleScanControl;
    }

    @Override
    public void open() {
        engine.open();
    }

    @Override
    public void close() {
        engine.close();
    }

    @Override
    public void scan() {
        engine.scan();
    }

    @Override
    public void stop() {
        engine.stopScan();
    }

    @Override
    public void setCycleScanControl(CycleScanControl control) {
        cycleScanControl = control;
    }

    @Override
    public void setScanListener(Scanner.ScannerListener listener) {
        scanListener = listener;
    }
}
