package com.brivitro.framework.webapp;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Settings of the app's web pages ({@link #webConfig}).
 */
public final class WebAppManager {
    private static final WebAppManager INSTANCE = new WebAppManager();

    public final WebConfig webConfig = new WebConfig();

    private WebAppManager() {
    }

    public static WebAppManager getInstance() {
        return INSTANCE;
    }

    public static final class WebConfig {
        /** A page that may be visited once per window (the window closes when it comes again); none unless set. */
        private final String singleVisitUrl = "zbox://no-single-visit-url";
        private final String dingDingDocHost = "alidocs.dingtalk.com";

        public String getSingleVisitUrl() {
            return singleVisitUrl;
        }

        /** A DingTalk document page. */
        public boolean isDingDingDocUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String host = Uri.parse(url).getHost();
            return host != null && host.endsWith(dingDingDocHost);
        }
    }
}
