package com.evrovel.hardware.scanner;

/**
 * 扫描头接口: every scanner type of HardwareManager implements it; EvrovelScanner wraps one.
 */
public interface Scanner {

    void open();

    void close();

    void scan();

    void stop();

    void cycleScan();

    void setCycleScanControl(CycleScanControl control);

    void setScannerListener(ScannerListener scannerListener);

    void removeScannerListener();

    void getSn(GetSnListener getSnListener);

    /**
     * Receives what the scanner reads: codes, OCR text, volume and weight, pictures.
     */
    interface ScannerListener {

        void getScanData(String data);

        void getScanData(String data, String type);

        void getData(String data, String type);

        void getOcrScanData(String data, String type);

        void getVol(String length, String width, String height);

        void getWeight(String weight);

        void savePicture(byte[] picture);
    }

    /**
     * Receives the device serial number.
     */
    interface GetSnListener {

        void getSn(String sn);
    }
}
