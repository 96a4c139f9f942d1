package com.brivitro.framework.voip.ui;

/**
 * Clicks on the in-app float window of a minimized call.
 */
public interface VPopupAction {
    void onOpenClick();

    void onCloseClick();
}
