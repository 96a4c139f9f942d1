package com.evrovel.hardware.scanner.cw;

import android.content.Context;

import com.evrovel.hardware.scanner.gk.GKScanner;

/**
 * C71 一维扫描头: the terminal's firmware runs the engine, so it is driven like GKScanner.
 */
public class CW1WeiScanner extends GKScanner {

    public CW1WeiScanner(Context context) {
        super(context);
    }
}
