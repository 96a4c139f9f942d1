package com.evrovel.hardware.scanner;

/**
 * A scan engine an EngineScanner hands its calls to (the terminal's firmware, a vendor engine).
 */
public interface ScanEngine {

    void open();

    void close();

    void scan();

    void stop();

    void setCycleScanControl(CycleScanControl control);

    void setScanListener(Scanner.ScannerListener listener);
}
