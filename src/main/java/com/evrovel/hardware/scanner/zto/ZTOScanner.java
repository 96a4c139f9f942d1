package com.evrovel.hardware.scanner.zto;

import android.content.Context;

import com.evrovel.hardware.scanner.gk.GKScanner;

/**
 * ZTO 终端扫描头: the terminal's firmware runs the engine, so it is driven like GKScanner.
 */
public class ZTOScanner extends GKScanner {

    public ZTOScanner(Context context) {
        super(context);
    }
}
