/*
 * Screenshots the fragment's WebView and tests the capture with ScreenshotUtil.isBlank. A blank
 * result is recorded on the white-screen monitor and reported as a WHITE SCREEN load error, using
 * currentUrl or originalUrl when currentUrl is empty. Only the result handling is posted to the UI
 * thread, and it re-checks the enabled flag there, so a check disabled in between is dropped.
 */
package com.brivitro.framework.webapp;

import android.graphics.Bitmap;
import android.text.TextUtils;

import util.HandlerUtil;
import tools.ScreenshotUtil;

public class WebFragmentWhiteScreenCheck implements Runnable {

    private final WebFragment webFragment;

    public WebFragmentWhiteScreenCheck(WebFragment webFragment) {
        this.webFragment = webFragment;
    }

    @Override
    public void run() {
        if (!WebFragment.isWhiteScreenCheckEnabled(webFragment)) {
            return;
        }
        Bitmap bitmap = ScreenshotUtil.capture(webFragment.ztoBridgeWebView.getWebView());
        // A failed capture counts as not white, and nothing is reported.
        if (bitmap == null) {
            WebFragment.getWhiteScreenMonitor(webFragment).setWhiteScreen(false);
            return;
        }

        try {
            boolean isBlank = ScreenshotUtil.isBlank(bitmap);
            HandlerUtil.runOnUiThread(() -> handleWhiteScreenResult(isBlank));
        } catch (Exception e) {
            new StringBuilder().append("白屏验证:").append(e.getMessage());
        }
    }

    private void handleWhiteScreenResult(boolean isBlank) {
        if (!WebFragment.isWhiteScreenCheckEnabled(webFragment)) {
            return;
        }

        WebFragment.getWhiteScreenMonitor(webFragment).setWhiteScreen(isBlank);

        if (isBlank) { // 白屏
            WebFragment.reportLoadError(
                    webFragment,
                    "WHITE SCREEN",
                    "WHITE SCREEN",
                    "WHITE SCREEN",
                    TextUtils.isEmpty(webFragment.currentUrl) ? webFragment.originalUrl : webFragment.currentUrl
            );
        }
    }
}
