package com.evrovel.hardware.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrovel.hardware.scanner.gk.GKDeviceControler;
import com.evrovel.hardware.util.SpHelper;

/**
 * Puts back the device settings saved before ("OCR_STATUS" of GKDeviceControler.setOcrScan) once the
 * scanner is set up; cancel drops a pending restore.
 */
public class InitData {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable restore;

    public void init(final Context context) {
        final String ocr = SpHelper.getInstance(context).getString("OCR_STATUS", "");
        if (ocr.isEmpty()) {
            return;
        }
        restore = new Runnable() {
            @Override
            public void run() {
                GKDeviceControler.setOcrScan(context, "1".equals(ocr));
            }
        };
        handler.post(restore);
    }

    public void cancel() {
        if (restore != null) {
            handler.removeCallbacks(restore);
            restore = null;
        }
    }
}
