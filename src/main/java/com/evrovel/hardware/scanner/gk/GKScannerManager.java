/*
 * Runs the terminal's scan firmware through broadcasts. open registers a receiver for
 * ACTION_SCAN_RESULT and opens the engine. scan sets the static request marks and sends the scan
 * command. Each result broadcast stops the cycle control and passes a non-blank, trimmed code to
 * the listener, plus the picture when picture taking is on. With auto scan on and a request
 * pending, the cycle then restarts after autoScanWaitTime on the main thread.
 */
package com.evrovel.hardware.scanner.gk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evrovel.hardware.scanner.CycleScanControl;
import com.evrovel.hardware.scanner.ScanEngine;
import com.evrovel.hardware.scanner.Scanner;
import com.evrovel.hardware.scanner.ScannerConfig;

/**
 * Talks to the terminal's scan firmware: commands go out as GKDeviceControler broadcasts, codes come
 * back on ACTION_SCAN_RESULT ("data", and "picture" when picture taking is on).
 */
public class GKScannerManager implements ScanEngine {

    public static final String ACTION_SCAN_RESULT = "com.android.receive_scan_action";

    /** Set when the app asked for a scan; an auto scan cycle only goes on while it is set. */
    public static boolean isStartListen = false;
    /** When the last scan was asked for. */
    public static long startTime = 0;

    private final Context context;
    /**
     * Main-looper handler, so the delayed cycle restart runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Scanner.ScannerListener listener;
    private CycleScanControl cycleScanControl;
    /**
     * Keeps register and unregister from acting twice; unregistering an unregistered receiver
     * throws on Android.
     */
    private boolean registered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cycle is stopped on every broadcast, even a blank one, before the data is
            // checked.
            if (cycleScanControl != null) {
                cycleScanControl.stopCycleScan();
            }
            String data = intent.getStringExtra("data");
            // A blank result returns before the auto-scan step, so it neither restarts the cycle
            // nor clears isStartListen.
            if (data == null || data.trim().length() == 0) {
                return;
            }
            if (listener != null) {
                listener.getScanData(data.trim());
                // The picture is read only when a listener is set, and it is saved only while
                // ScannerConfig.isNeedTakPicture holds.
                byte[] picture = intent.getByteArrayExtra("picture");
                if (picture != null && ScannerConfig.isNeedTakPicture()) {
                    listener.savePicture(picture);
                }
            }
            // Example: with auto scan on, scan() sets isStartListen; a code arrives, and if
            // autoScanWaitTime were 500 the cycle would start again 500 ms later. Without auto
            // scan, the flag is cleared instead.
            if (ScannerConfig.isAutoScan && isStartListen && cycleScanControl != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the control can be replaced with null during the
                        // delay.
                        if (cycleScanControl != null) {
                            cycleScanControl.startCycleScan();
                        }
                    }
                }, ScannerConfig.autoScanWaitTime);
            } else {
                // Once this is cleared, later results don't restart a cycle until scan() sets it
                // again.
                isStartListen = false;
            }
        }
    };

    public GKScannerManager(Context context) {
        this.context = context;
    }

    @Override
    public void open() {
        register();
        GKDeviceControler.openScanner(context);
    }

    /** Starts taking the firmware's results. */
    public void register() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(ACTION_SCAN_RESULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            registered = true;
        }
    }

    @Override
    public void close() {
        GKDeviceControler.closeScanner(context);
        unregister();
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    @Override
    public void scan() {
        // The marks are set before the command, so they are in place before any result can arrive.
        startListen();
        GKDeviceControler.scan(context);
    }

    /** Marks that the app asked for a scan now. */
    public void startListen() {
        // Static, so every instance shares this flag and time.
        isStartListen = true;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void stop() {
        GKDeviceControler.stop(context);
    }

    @Override
    public void setScanListener(Scanner.ScannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCycleScanControl(CycleScanControl control) {
        this.cycleScanControl = control;
    }
}
