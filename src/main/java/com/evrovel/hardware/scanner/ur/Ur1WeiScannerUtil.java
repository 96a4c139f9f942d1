/*
 * Supplies BroadcastByteScanner with a Ur1WeiScanReceiver bound to this scanner; the rest is
 * inherited.
 */
package com.evrovel.hardware.scanner.ur;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.evrovel.hardware.scanner.BroadcastByteScanner;

/**
 * 一维扫描头 of S7/U2/i6200 terminals; Ur1WeiScanReceiver takes its codes.
 */
public class Ur1WeiScannerUtil extends BroadcastByteScanner {

    public Ur1WeiScannerUtil(Context context) {
        super(context);
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        // Runs during the superclass field setup, before this constructor's body.
        return new Ur1WeiScanReceiver(this);
    }
}
