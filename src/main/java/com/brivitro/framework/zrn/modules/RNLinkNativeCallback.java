package com.brivitro.framework.zrn.modules;

/**
 * Tells ZRNLink whether the page it asked for (with native params) was opened.
 */
final class RNLinkNativeCallback extends RNLinkOpenCallback {
    RNLinkNativeCallback(RNLink module, String link) {
        super(module, link);
    }
}
