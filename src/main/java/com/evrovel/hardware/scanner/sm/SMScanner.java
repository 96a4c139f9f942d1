package com.evrovel.hardware.scanner.sm;

import android.content.Context;

import com.evrovel.hardware.scanner.gk.GKScanner;

/**
 * L2/X9/X12 系列扫描头: the terminal's firmware runs the engine, so it is driven like GKScanner.
 */
public class SMScanner extends GKScanner {

    public SMScanner(Context context) {
        super(context);
    }
}
