package com.brivitro.framework.voip;

/**
 * Options of the VoIP module the call pages read.
 */
public class VoipConfig {
    /** Whether a call-in page left without answering raises the float notification. */
    private boolean suspendedWindow;

    public boolean isSuspendedWindow() {
        return suspendedWindow;
    }
}
