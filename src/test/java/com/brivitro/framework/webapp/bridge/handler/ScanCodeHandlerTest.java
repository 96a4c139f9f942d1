/*
 * Opens a WebActivity on a scan page, wraps its existing fragment with WebPage.of, and sends
 * scanCode through the bridge. The first test runs the started ZWAScanActivity itself, has
 * RemoteView present a code, and hands the scan activity's result back to the WebActivity with
 * receiveResult, because activities built separately under Robolectric aren't linked. The second
 * test checks the replies for a cancelled scan and for a refused camera permission.
 */
package com.brivitro.framework.webapp.bridge.handler;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brivitro.framework.webapp.WebActivity;
import com.brivitro.framework.webapp.WebPage;
import com.brivitro.framework.webapp.ui.H5AbstractActivity;
import com.brivitro.framework.webapp.scan.ZWAScanActivity;
import com.huawei.hms.hmsscankit.RemoteView;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page asks for a scan ("scanCode"): the scan screen opens, reads a code, and the page gets it. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeHandlerTest {
    private WebActivity activity;
    private WebPage page;

    @Before
    public void setUp() {
        QbSdk.forceSysWebView();
        QbSdk.disAllowThirdAppDownload();
        Intent window = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(H5AbstractActivity.KEY_URL, "https://h5.example/scan.html");
        activity = Robolectric.buildActivity(WebActivity.class, window).setup().get();
        // The url must be the page actually loaded, since calls() sets it as the shadow's address
        // after each javascript: load.
        page = WebPage.of(activity.getWebFragment(), "https://h5.example/scan.html");
        page.drawn();
    }

    @Test
    public void scannedCodeComesBackToThePage() throws Exception {
        // The camera is granted before the call, so the scan screen is started with no permission
        // step.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.calls("scanCode", "cb_scan", "{\"continuous\":false}");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZWAScanActivity.class.getName(), started.intent.getComponent().getClassName());

        // The scan activity is built from the very intent that was started, so it sees the same
        // extras.
        ActivityController<ZWAScanActivity> scan = Robolectric.buildActivity(ZWAScanActivity.class, started.intent).setup();
        RemoteView.present("PKG-7788");
        ShadowLooper.idleMainLooper();
        // After RemoteView presents PKG-7788 and the main looper runs, the scan screen must finish
        // with RESULT_CODE and the code under KEY_SCAN_RESULT.
        assertTrue(scan.get().isFinishing());
        assertEquals(ZWAScanActivity.RESULT_CODE, shadowOf(scan.get()).getResultCode());
        Intent result = shadowOf(scan.get()).getResultIntent();
        assertEquals("PKG-7788", result.getStringExtra(ZWAScanActivity.KEY_SCAN_RESULT));

        // the page's window hands the result to the page
        shadowOf(activity).receiveResult(started.intent, ZWAScanActivity.RESULT_CODE, result);
        // The reply must carry both the callback id and the scanned code.
        String answer = page.lastScript();
        assertTrue(answer, answer.contains("cb_scan") && answer.contains("PKG-7788"));
    }

    @Test
    public void cancelledScanAndRefusedCameraAreReported() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.calls("scanCode", "cb_cancel", "{}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with no data must give a reply with cb_cancel and 1008.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        String answer = page.lastScript();
        assertTrue(answer, answer.contains("cb_cancel") && answer.contains("1008"));

        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With the camera denied, the refusal is fed to bb.PermissionManager's
        // onRequestPermissionsResult with REQUEST_CODE; -1 equals
        // PackageManager.PERMISSION_DENIED. The reply must carry cb_denied and 1003.
        page.calls("scanCode", "cb_denied", "{}");
        // the system asks; the user refuses
        bb.PermissionManager.getInstance().onRequestPermissionsResult(bb.PermissionManager.REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        answer = page.lastScript();
        assertTrue(answer, answer.contains("cb_denied") && answer.contains("1003"));
    }
}
