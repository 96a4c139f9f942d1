package com.brivitro.framework.zmas.window.container;

/**
 * The kind of page a window call comes from: an H5 page (WebView) or a React Native page.
 */
public enum ZMASWindowType {
    WEBAPP,
    RN
}
