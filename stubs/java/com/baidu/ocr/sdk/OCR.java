// Stands in for the Baidu OCR SDK's entry point (no registry serves it): no recognition engine and no auth server here.
package com.baidu.ocr.sdk;

import android.content.Context;

public class OCR {

    private static OCR instance;

    public static synchronized OCR getInstance() {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /**
     * The SDK has its auth server check the token before it recognises anything; there is no such
     * server here, so no token is accepted and the SDK stays uninitialised (this form of the call has
     * no listener to be told).
     */
    public void initWithToken(Context context, String token) {
    }
}
