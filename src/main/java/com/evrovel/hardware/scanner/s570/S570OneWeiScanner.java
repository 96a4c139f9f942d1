package com.evrovel.hardware.scanner.s570;

import android.content.Context;

import com.evrovel.hardware.scanner.EngineScanner;

/**
 * 一维扫描头 of the S570/R330 (and the old S9), through S570ScannerManager.
 */
public class S570OneWeiScanner extends EngineScanner<S570ScannerManager> {

    public S570OneWeiScanner(Context context) {
        super(context, new S570ScannerManager());
    }
}
