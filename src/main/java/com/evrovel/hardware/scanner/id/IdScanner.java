package com.evrovel.hardware.scanner.id;

import android.content.Context;

import com.evrovel.hardware.scanner.sb.SBScanner;

/**
 * 二维扫描头 of the "Android TD" terminal: the same SE4500 imager as SBScanner, through the one
 * MotoSE4500Device wrapper.
 */
public class IdScanner extends SBScanner {

    public IdScanner(Context context) {
        super(context);
    }
}
