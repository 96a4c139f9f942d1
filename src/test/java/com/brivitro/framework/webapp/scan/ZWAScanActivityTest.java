/*
 * Drives ZWAScanActivity, opened with a continuous-scan intent under Robolectric, and checks three
 * things about the page laid over the camera: it sees a scanned code only after it posts
 * ScanCodeEvent(0), it receives that code through a scanCode script, and ScanCodeEvent(2) finishes
 * the activity. Codes are fed in through RemoteView.present. Results are read from the shadow of
 * the system WebView's last evaluated script.
 */
package com.brivitro.framework.webapp.scan;

import com.brivitro.framework.webapp.bridge.bean.callhandler.ScanCodeEvent;
import com.huawei.hms.hmsscankit.RemoteView;
import com.tencent.smtt.sdk.QbSdk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Continuous scanning: the page laid over the camera gets the codes while it asks for them, and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ZWAScanActivityTest {
    @Before
    public void setUp() {
        // The system web view chosen here lets getWebView().getView() be cast to
        // android.webkit.WebView and shadowed below.
        QbSdk.forceSysWebView();
        QbSdk.disAllowThirdAppDownload();
    }

    @Test
    public void pageOverCameraGetsCodesWhileEnabled() {
        ActivityController<ZWAScanActivity> controller = Robolectric.buildActivity(ZWAScanActivity.class,
                ZWAScanActivity.createContinuousScanIntent(RuntimeEnvironment.getApplication(), "https://h5.example/overlay.html", 0)).setup();
        ZWAScanActivity scan = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(scan.webView != null);
        ShadowWebView page = shadowOf((android.webkit.WebView) scan.webView.getWebView().getView());
        // The overlay URL is loaded with query parameters appended, beginning with left=, so only
        // the prefix is checked.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("https://h5.example/overlay.html?left="));
        // Robolectric's web view loads nothing, so progress 100 is reported by hand before any
        // code is presented.
        page.getWebChromeClient().onProgressChanged((android.webkit.WebView) scan.webView.getWebView().getView(), 100);

        // not asked for yet: the code is dropped
        RemoteView.present("FIRST");
        ShadowLooper.idleMainLooper();
        // String.valueOf keeps this check working when no script has been evaluated yet and the
        // last script is null.
        assertFalse(String.valueOf(page.getLastEvaluatedJavascript()).contains("FIRST"));

        EventBus.getDefault().post(new ScanCodeEvent(0));
        RemoteView.present("SECOND");
        ShadowLooper.idleMainLooper();
        String js = page.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("scanCode") && js.contains("SECOND"));

        EventBus.getDefault().post(new ScanCodeEvent(2));
        ShadowLooper.idleMainLooper();
        assertTrue(scan.isFinishing());
        // The activity is taken through its remaining lifecycle even though it is already
        // finishing.
        controller.pause().stop().destroy();
    }
}
