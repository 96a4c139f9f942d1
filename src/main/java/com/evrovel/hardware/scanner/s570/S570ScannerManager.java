package com.evrovel.hardware.scanner.s570;

import com.evrovel.hardware.scanner.CycleScanControl;
import com.evrovel.hardware.scanner.Scanner;

/**
 * Drives the S570/R330 scan engine (com.rsk.api.Scanner); results arrive in S570ScannerManager$1.
 */
public class S570ScannerManager {

    private final com.rsk.api.Scanner engine = new com.rsk.api.Scanner();
    private CycleScanControl cycleScanControl;
    Scanner.ScannerListener scanListener;

    public S570ScannerManager() {
        engine.setScannerResult(new S570ScannerManager$1(this));
    }

    static CycleScanControl access$000(S570ScannerManager manager) {
        return manager.cycleScanControl;
    }

    public void open() {
        engine.open();
    }

    public void close() {
        engine.close();
    }

    public void scan() {
        engine.scan();
    }

    public void stop() {
        engine.stopScan();
    }

    public void setCycleScanControl(CycleScanControl control) {
        cycleScanControl = control;
    }

    public void setScanListener(Scanner.ScannerListener listener) {
        scanListener = listener;
    }
}
