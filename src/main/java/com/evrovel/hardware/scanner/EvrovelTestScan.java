package com.evrovel.hardware.scanner;

/**
 * 测试扫描 (ScannerConfig.isTest): each start triggers one scan at once, without the empty-scan
 * retry of EvrovelCycleScan, and counts the scans triggered.
 */
public class EvrovelTestScan implements CycleScanControl {

    public static int scanCount = 0;

    private final Scanner scanner;
    private volatile boolean cycling = false;

    public EvrovelTestScan(Scanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void startCycleScan() {
        cycling = true;
        scanCount++;
        scanner.cycleScan();
    }

    @Override
    public void stopCycleScan() {
        cycling = false;
    }

    @Override
    public boolean isCycleScanning() {
        return cycling;
    }
}
