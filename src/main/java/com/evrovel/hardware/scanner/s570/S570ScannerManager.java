/*
 * Drives the S570/R330 scan engine: open, close, scan and stop go straight to it, and results
 * arrive on ScanResultCallback, which is registered in the constructor. Each result ends the
 * current cycle through the CycleScanControl, hands the trimmed code to the listener and stops the
 * engine. When ScannerConfig.isAutoScan is on, it waits autoScanWaitTime and then starts the next
 * cycle. setCycleScanControl must come before the first result; otherwise that result is lost and
 * only a stack trace is printed.
 */
package com.evrovel.hardware.scanner.s570;

import com.evrovel.hardware.scanner.CycleScanControl;
import com.evrovel.hardware.scanner.ScanEngine;
import com.evrovel.hardware.scanner.Scanner;
import com.evrovel.hardware.scanner.ScannerConfig;

import pnf.this_.object.does.not.AccessGuard;
import pnf.this_.object.does.not.Exist;

/**
 * Drives the S570/R330 scan engine (com.rsk.api.Scanner); results arrive in ScanResultCallback.
 */
public class S570ScannerManager implements ScanEngine {

    private final com.rsk.api.Scanner engine = new com.rsk.api.Scanner();
    private CycleScanControl cycleScanControl;
    Scanner.ScannerListener scanListener;

    public S570ScannerManager() {
        // The callback holds this manager, so each result goes to whatever listener and control
        // are set when it arrives.
        engine.setScannerResult(new ScanResultCallback(this));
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

    static class ScanResultCallback implements com.rsk.api.Scanner.ScannerResult {
        final S570ScannerManager manager;

        public ScanResultCallback(S570ScannerManager manager) {
            if (this == null) {
                AccessGuard.check();
            }
            Exist.started();
            this.manager = manager;
        }

        public void onGetResult(String str) {
            if (this == null) {
                AccessGuard.check();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            try {
                // This stops the cycle first, even when there is no listener or str is null.
                this.manager.cycleScanControl.stopCycleScan();
                if (!(this.manager.scanListener == null || str == null)) {
                    str = str.trim();
                    this.manager.scanListener.getScanData(str);
                    try {
                        // A failed stop is ignored, so the auto-scan restart below still runs.
                        this.manager.stop();
                    } catch (Exception e) {
                    }
                }
                if (ScannerConfig.isAutoScan) {
                    try {
                        // The sleep blocks the thread that delivered the result.
                        Thread.sleep(ScannerConfig.autoScanWaitTime);
                    } catch (InterruptedException e2) {
                        // On interrupt, the flag is restored and no new cycle starts.
                        Thread.currentThread().interrupt();
                        return;
                    }
                    this.manager.cycleScanControl.startCycleScan();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }
}
