package com.evrovel.hardware.scanner.gk;

import android.content.Context;

import com.evrovel.hardware.scanner.EngineScanner;
import com.evrovel.hardware.scanner.Scanner2Wei;

/**
 * 扫描头 of terminals whose firmware runs the scan engine (GK and the default): all work goes through
 * GKScannerManager. The firmware takes the picture with the scan when GET_PICTURE is on
 * (ScannerConfig.setNeedTakPicture), so the picture calls have nothing of their own to do.
 */
public class GKScanner extends EngineScanner<GKScannerManager> implements Scanner2Wei {

    public GKScanner(Context context) {
        super(context, new GKScannerManager(context));
    }

    @Override
    public void takePicture() {
    }

    @Override
    public void stopPreView() {
    }

    @Override
    public void preView() {
    }
}
