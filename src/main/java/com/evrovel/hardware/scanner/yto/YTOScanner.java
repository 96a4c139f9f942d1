package com.evrovel.hardware.scanner.yto;

import android.content.Context;

import com.evrovel.hardware.scanner.gk.GKScanner;

/**
 * 扫描头 of terminals with the YTO firmware: commands go out through YTODeviceControler, results come
 * back like GKScanner's.
 */
public class YTOScanner extends GKScanner {

    private final YTODeviceControler controler = new YTODeviceControler();

    public YTOScanner(Context context) {
        super(context);
    }

    @Override
    public void open() {
        manager.register();
        controler.openScanner(context);
    }

    @Override
    public void close() {
        controler.closeScanner(context);
        manager.unregister();
    }

    @Override
    public void scan() {
        manager.startListen();
        controler.scan(context);
    }

    /** The YTO firmware has no stop command: a scan ends by itself. */
    @Override
    public void stop() {
    }
}
