package com.brivitro.framework.webapp.bridge;

/**
 * Receives the reply text of a bridge call (from the page, or for the page).
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
