package com.brivitro.framework.webapp.bridge.scroll;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The web view of pages that scroll inside a scrolling parent: nested scrolling on.
 */
public class ScrollX5WebView extends WebView {
    public ScrollX5WebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }
}
