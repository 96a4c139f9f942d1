package com.brivitro.framework.filepicker;

/**
 * Receives what the document browser page hands back: JSON text
 * {"errCode": 0|1, "errorMsg": ..., "data": {...}}.
 */
public interface FileSelectCallback {
    void onResult(String resultStr);
}
