/*
 * Start, stop and query contract for a repeating scan loop.
 */
package com.evrovel.hardware.scanner;

public interface CycleScanControl {

    void startCycleScan();

    void stopCycleScan();

    boolean isCycleScanning();

}
