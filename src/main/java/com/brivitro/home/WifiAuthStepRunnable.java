package com.brivitro.home;

/** The portal answered: the sign-in is under way and shows (SHOWING) until it ends. */
public class WifiAuthStepRunnable implements Runnable {
    public final WifiAuthResponseMapper responseMapper;

    public WifiAuthStepRunnable(WifiAuthResponseMapper responseMapper) {
        this.responseMapper = responseMapper;
    }

    @Override
    public void run() {
        if (responseMapper.handler.isLoading()) {
            responseMapper.runnable.indexVM.wifiAuthStatus.setValue(IndexVM.WifiAuthStatus.SHOWING);
        }
    }
}
