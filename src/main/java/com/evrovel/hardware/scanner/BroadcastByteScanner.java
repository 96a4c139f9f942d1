/*
 * Drives a firmware scan engine by broadcast. open registers the subclass's receiver for
 * GKScannerManager.ACTION_SCAN_RESULT once and opens the engine. scan and stop send commands
 * through GKDeviceControler, and close stops the scan, closes the engine and unregisters the
 * receiver. The receiver shares the barcode, the scan and cycle flags, the listener and the cycle
 * control through the public getters and setters.
 */
package com.evrovel.hardware.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.evrovel.hardware.scanner.gk.GKDeviceControler;
import com.evrovel.hardware.scanner.gk.GKScannerManager;

/**
 * 一维扫描头 whose firmware sends the code as bytes: scans are asked of the firmware with
 * GKDeviceControler; the code comes back ("barcode", "length") on GKScannerManager.ACTION_SCAN_RESULT
 * and the receiver of the subclass hands it on.
 */
public abstract class BroadcastByteScanner extends BaseScanner {

    /**
     * createReceiver runs from this field initializer, before the subclass constructor body, so
     * subclass fields are not yet set while it runs.
     */
    private final BroadcastReceiver receiver = createReceiver();
    /**
     * Lets repeated open calls register only once, and lets close skip the unregister when nothing
     * is registered; Android throws IllegalArgumentException when an unregistered receiver is
     * unregistered.
     */
    private boolean registered = false;
    private String barcode;
    /**
     * When scan is called while this is set, a stop is sent first, so the engine restarts rather
     * than getting a second scan command.
     */
    private boolean scanning = false;
    private boolean cycling = false;
    private ScannerListener listener;
    private CycleScanControl scanner;

    protected BroadcastByteScanner(Context context) {
        super(context);
    }

    protected abstract BroadcastReceiver createReceiver();

    public CycleScanControl getScanner() {
        return scanner;
    }

    public ScannerListener getListener() {
        return listener;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public boolean isCycling() {
        return cycling;
    }

    @Override
    public void open() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(GKScannerManager.ACTION_SCAN_RESULT);
            // From Android 13 a receiver registered at runtime must state whether it is exported;
            // EXPORTED lets broadcasts from other apps reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            registered = true;
        }
        GKDeviceControler.openScanner(context);
    }

    @Override
    public void close() {
        // stop runs first so both flags are cleared before the engine closes.
        stop();
        GKDeviceControler.closeScanner(context);
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    @Override
    public void scan() {
        if (scanning) {
            GKDeviceControler.stop(context);
        }
        scanning = true;
        GKDeviceControler.scan(context);
    }

    @Override
    public void stop() {
        // An explicit stop also ends a cycle, so the cycling flag set by cycleScan does not
        // outlive it.
        cycling = false;
        scanning = false;
        GKDeviceControler.stop(context);
    }

    @Override
    public void cycleScan() {
        // Replaces BaseScanner's version so the cycle flag is set before the single scan is sent.
        cycling = true;
        scan();
    }

    @Override
    public void setCycleScanControl(CycleScanControl control) {
        scanner = control;
    }

    @Override
    public void setScannerListener(ScannerListener scannerListener) {
        listener = scannerListener;
    }
}
