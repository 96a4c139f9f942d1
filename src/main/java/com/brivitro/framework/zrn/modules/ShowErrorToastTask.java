package com.brivitro.framework.zrn.modules;

/**
 * Shows the message ZRNToast was given, on the main thread (same toast as show).
 */
final class ShowErrorToastTask extends ShowToastTask {
    ShowErrorToastTask(RNToast module, String message) {
        super(module, message);
    }
}
