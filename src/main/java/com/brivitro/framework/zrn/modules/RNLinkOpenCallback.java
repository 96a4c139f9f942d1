/*
 * Relays a router open's outcome to the RNLink module: after the open it reports success, and when
 * no page matches it reports a 404 failure with a "page does not exist" message.
 */
package com.brivitro.framework.zrn.modules;

import com.brivitro.router.RouterCallback;

/**
 * Tells ZRNLink whether the page it asked for was opened.
 */
class RNLinkOpenCallback implements RouterCallback {
    private final RNLink module;
    private final String link;

    RNLinkOpenCallback(RNLink module, String link) {
        this.module = module;
        this.link = link;
    }

    @Override
    public boolean beforeOpen(String url) {
        // This is false for every url, so the module hears only the after-open and not-found
        // outcomes.
        return false;
    }

    @Override
    public void afterOpen(String url) {
        module.onOpenSuccess();
    }

    @Override
    public void notFound(String url) {
        // The failure names the link given at construction, not the url that the router passes in.
        module.onOpenFailure(link, 404, "页面不存在");
    }
}
