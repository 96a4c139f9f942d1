package com.brivitro.framework.zrn.modules;

import android.widget.Toast;

/**
 * Shows the message ZRNToast was given, on the main thread.
 */
class ShowToastTask implements Runnable {
    private final RNToast module;
    private final String message;

    ShowToastTask(RNToast module, String message) {
        this.module = module;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(module.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
