package com.evrovel.hardware.scanner.k2;

import android.content.Context;

import com.evrovel.hardware.scanner.gk.GKScanner;

/**
 * K2/K7 手持扫描头: the terminal's firmware runs the engine, so it is driven like GKScanner.
 */
public class K2Scanner extends GKScanner {

    public K2Scanner(Context context) {
        super(context);
    }
}
