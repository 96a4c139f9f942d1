package com.brivitro.framework.webapp.bridge;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

/**
 * JS object "_WebDrawSize": the page reports its drawn size (document.body.scrollWidth, scrollHeight) once loaded.
 */
@Keep
public class WebDrawSizeInterface {
    private final DrawSizeListener listener;

    public WebDrawSizeInterface(DrawSizeListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onSize(float width, float height) {
        if (listener != null) {
            listener.onDrawSize(new float[]{width, height});
        }
    }

    public interface DrawSizeListener {
        void onDrawSize(float[] size);
    }
}
