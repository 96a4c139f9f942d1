package com.evrovel.hardware.scanner.N5;

import android.content.Context;

import com.evrovel.hardware.scanner.gk.GKScanner;

/**
 * N5 系列扫描头: the terminal's firmware runs the engine, so it is driven like GKScanner.
 */
public class N5Scanner extends GKScanner {

    public N5Scanner(Context context) {
        super(context);
    }
}
