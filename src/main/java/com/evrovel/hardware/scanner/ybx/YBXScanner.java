package com.evrovel.hardware.scanner.ybx;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.evrovel.hardware.scanner.BroadcastByteScanner;

/**
 * 一维扫描头 of the i6200S (YBX); YbxScanReceiver takes its codes.
 */
public class YBXScanner extends BroadcastByteScanner {

    public YBXScanner(Context context) {
        super(context);
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        return new YbxScanReceiver(this);
    }
}
