/*
 * A lazily made singleton that owns at most one BarCodeReader and registers itself as that
 * reader's decode callback. Each onResume replaces the stored callback. startDecode and stopDecode
 * do nothing while no reader is open, and results that arrive after onPause are dropped.
 */
package com.evrovel.hardware.scanner.ur.module;

import com.motorolasolutions.adc.decoder.BarCodeReader;

/**
 * The decode engine of ScanService: onResume opens the imager for a callback, startDecode reads one
 * code and reports it (onScan, then onScanSuccess) or reports a failure; onPause releases the imager.
 */
public class ScanModuleEx implements BarCodeReader.DecodeCallback {

    public interface Callback {
        boolean onScan(byte pAimId, String pData);

        void onScanFailure();

        void onScanSuccess();
    }

    private static ScanModuleEx instance;

    private BarCodeReader reader;
    private Callback callback;

    /**
     * Synchronized so two first calls racing can't build two instances.
     */
    public static synchronized ScanModuleEx getInstance() {
        if (instance == null) {
            instance = new ScanModuleEx();
        }
        return instance;
    }

    public void onResume(Callback callback) {
        this.callback = callback;
        // A repeated onResume only swaps the callback; the open reader is kept.
        if (reader == null) {
            reader = BarCodeReader.open();
            reader.setDecodeCallback(this);
        }
    }

    public void onPause() {
        if (reader != null) {
            reader.release();
            reader = null;
        }
        callback = null;
    }

    public void startDecode() {
        if (reader != null) {
            reader.startDecode();
        }
    }

    public void stopDecode() {
        if (reader != null) {
            reader.stopDecode();
        }
    }

    @Override
    public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader) {
        // The callback is null before onResume and after onPause, so a late result is ignored.
        if (callback == null) {
            return;
        }
        if (length > 0) {
            // The text uses at most length bytes, capped at the array size and decoded with the
            // default charset; length 5 with a 4-byte array uses 4 bytes. The symbology keeps only
            // its low 8 bits, and onScan's boolean result is ignored.
            callback.onScan((byte) symbology, new String(data, 0, Math.min(length, data.length)));
            callback.onScanSuccess();
        } else {
            callback.onScanFailure();
        }
    }

    @Override
    public void onEvent(int event, int info, byte[] data, BarCodeReader reader) {
    }
}
