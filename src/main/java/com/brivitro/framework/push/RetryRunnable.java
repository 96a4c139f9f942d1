/*
 * Each run repeats registration by calling the shared helper's registerInternal.
 */
package com.brivitro.framework.push;

/** One more registration attempt. */
class RetryRunnable implements Runnable {

    private final PushHelper helper;

    RetryRunnable(PushHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.registerInternal();
    }
}
