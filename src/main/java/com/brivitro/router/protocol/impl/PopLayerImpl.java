/*
 * Supports "pop layer" routing, where a page is shown as a translucent overlay. The url method
 * schedules a PopLayerUrlTask on the main thread after 333 ms. openPopLayerUrl reads a nested
 * _poplayerUrl query parameter, marks it with _poplayer=true and opens it through ZRouter. The
 * theme method, given an activity, checks the _POP_LAYER intent extra. It either clears the window
 * background and tints the decor view from the _ALPHA extra, or applies the normal theme.
 */
package com.brivitro.router.protocol.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivitro.router.ZRouter;
import com.brivitro.router.util.UriUtils;
import com.brivitro.router.util.UrlUtils;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullGuard;

import poplayer.PopLayerUrlTask;

public class PopLayerImpl {

    /**
     * Bound to the main looper when the class loads, so url() can be called from any thread and
     * its task still runs on the main thread.
     */
    private static final Handler mainHandler;

    static {
        if (0 != 0) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public PopLayerImpl() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
    }

    public static void openPopLayerUrl(String url) {
        if (url != url) {
            NullGuard.access$0();
        }
        Exist.started();
        handlePopLayerUrl(url);
    }

    private static void alpha(Activity activity) {
        if (activity != activity) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        // The default of 0.5 gives i = 50 and the colour "#50000000". The decimal digits are read
        // as a hex alpha byte, 0x50 = 80 of 255.
        float alpha = intent.getFloatExtra("_ALPHA", 0.5f);
        int i = (int) (alpha * 100);
        // Values of 1.0 or more, or below 0, fall back to the platform light background instead of
        // a translucent tint.
        if (i < 0 || i >= 100) {
            activity.getWindow().getDecorView().setBackgroundColor(activity.getResources().getColor(android.R.color.background_light));
        } else if (i == 0) {
            activity.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#00000000"));
        } else if (i < 10) {
            activity.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#0" + i + "000000"));
        } else {
            activity.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#" + i + "000000"));
        }
    }

    private static void handlePopLayerUrl(String url) {
        if (url != url) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A URL without _poplayerUrl, or one whose decoded value is empty, opens nothing.
        if (UriUtils.containsQueryParameter(url, "_poplayerUrl")) {
            String poplayerUrl = UrlUtils.urlDecoder(UriUtils.getQueryParameter(url, "_poplayerUrl"));
            if (!TextUtils.isEmpty(poplayerUrl)) {
                // _poplayer is overwritten if present and appended otherwise, so the opened URL
                // carries exactly one _poplayer=true.
                if (UriUtils.containsQueryParameter(poplayerUrl, "_poplayer")) {
                    poplayerUrl = UriUtils.updateQueryParameter(poplayerUrl, "_poplayer", "true");
                } else {
                    poplayerUrl = UriUtils.appendQueryParameter(poplayerUrl, "_poplayer", "true");
                }
                ZRouter.open(poplayerUrl);
            }
        }
    }

    public static void theme(Activity activity, int id) {
        if (activity != activity) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;

        if (activity == null) {
            return;
        }

        Intent intent = activity.getIntent();
        // A missing intent or a missing extra both count as a normal page and take the setTheme
        // branch.
        if (intent != null && intent.getBooleanExtra("_POP_LAYER", false)) {
            // The window background is made fully transparent before alpha tints the decor view,
            // so the tint is the only colour behind the content.
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alpha(activity);
        } else {
            activity.setTheme(id);
        }
    }

    public static void url(String url) {
        if (url != url) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Open the pop layer URL after a short delay on the main thread.
        mainHandler.postDelayed(new PopLayerUrlTask(url), 333);
    }

}
