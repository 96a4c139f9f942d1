package com.evrovel.hardware.scanner.hy;

import android.content.Context;

import com.evrovel.hardware.scanner.gk.GKScanner;

/**
 * S5/X5/Z3 一维扫描头: the terminal's firmware runs the engine, so it is driven like GKScanner.
 */
public class Hy1WeiScanner extends GKScanner {

    public Hy1WeiScanner(Context context) {
        super(context);
    }
}
