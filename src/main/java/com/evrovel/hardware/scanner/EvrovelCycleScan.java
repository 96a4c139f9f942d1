package com.evrovel.hardware.scanner;

import android.os.Handler;
import android.os.Looper;

/**
 * 连续扫描: each start triggers one scan; a scan that brings no code within the scan timeout is an
 * empty scan (isKongScan) and the cycle triggers again, until stopCycleScan.
 */
public class EvrovelCycleScan implements CycleScanControl {

    /** How long one scan of the cycle may take before it counts as empty. */
    public static final long SCAN_TIMEOUT = 3000;

    /** True after a scan of the cycle ended without a code. */
    public static boolean isKongScan = false;

    private final Scanner scanner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cycling = false;

    private final Runnable emptyScan = new Runnable() {
        @Override
        public void run() {
            if (cycling) {
                isKongScan = true;
                scanner.cycleScan();
                handler.postDelayed(this, SCAN_TIMEOUT);
            }
        }
    };

    public EvrovelCycleScan(Scanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void startCycleScan() {
        cycling = true;
        handler.removeCallbacks(emptyScan);
        scanner.cycleScan();
        handler.postDelayed(emptyScan, SCAN_TIMEOUT);
    }

    @Override
    public void stopCycleScan() {
        cycling = false;
        handler.removeCallbacks(emptyScan);
    }

    @Override
    public boolean isCycleScanning() {
        return cycling;
    }
}
