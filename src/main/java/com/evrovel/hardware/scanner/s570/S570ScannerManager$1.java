package com.evrovel.hardware.scanner.s570;

import com.evrovel.hardware.scanner.ScannerConfig;
import com.rsk.api.Scanner;

import pnf.this_.object.does.not.AccessGuard;
import pnf.this_.object.does.not.Exist;

/**
 * Result callback for the S570 manager. It stops cycling, hands over the trimmed barcode, stops
 * the scanner, and restarts cycling after a pause when auto-scan is on.
 */
class S570ScannerManager$1 implements Scanner.ScannerResult {
    final /* synthetic */ S570ScannerManager this$0;

    public S570ScannerManager$1(S570ScannerManager this$0) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        this.this$0 = this$0;
    }

    public void onGetResult(String str) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        try {
            // Cycling is stopped before delivery so no new scan begins while the listener runs.
            S570ScannerManager.access$000(this.this$0).stopCycleScan();
            // If the listener or the result is null, delivery is skipped, but auto-scan below
            // still restarts cycling.
            if (!(this.this$0.scanListener == null || str == null)) {
                str = str.trim();
                this.this$0.scanListener.getScanData(str);
                new StringBuilder().append("barcode=").append(str);
                try {
                    this.this$0.stop();
                } catch (Exception e) {
                }
            }
            if (ScannerConfig.isAutoScan) {
                try {
                    // This blocks the callback thread for autoScanWaitTime milliseconds.
                    Thread.sleep(ScannerConfig.autoScanWaitTime);
                } catch (InterruptedException e2) {
                    Thread.currentThread().interrupt();
                    return;
                }
                S570ScannerManager.access$000(this.this$0).startCycleScan();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
