package com.brivitro.framework.webapp.bridge.handler;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.webapp.WebFragment;
import com.brivitro.framework.webapp.scan.ZWAScanActivity;
import com.huawei.hms.hmsscankit.RemoteView;
import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page asks for a scan ("scanCode"): the scan screen opens, reads a code, and the page gets it. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeHandlerTest {
    private static final String PAGE = "https://h5.example/scan.html";
    private AppCompatActivity activity;
    private WebFragment fragment;
    private android.webkit.WebView inner;
    private ShadowWebView shadow;

    @Before
    public void setUp() {
        QbSdk.forceSysWebView();
        QbSdk.disAllowThirdAppDownload();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", PAGE);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        inner = (android.webkit.WebView) fragment.ztoBridgeWebView.getWebView().getView();
        shadow = shadowOf(inner);
        shadow.getWebChromeClient().onProgressChanged(inner, 100);
    }

    private void pageCalls(String handler, String callbackId, String data) throws Exception {
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(inner, "yy://__QUEUE_MESSAGE__/"));
        ReflectionHelpers.setField(shadow, "originalUrl", PAGE);
        JSONArray queue = new JSONArray().put(new JSONObject().put("handlerName", handler).put("callbackId", callbackId).put("data", data));
        shadow.getWebViewClient().shouldOverrideUrlLoading(inner, "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8"));
    }

    @Test
    public void scannedCodeComesBackToThePage() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pageCalls("scanCode", "cb_scan", "{\"continuous\":false}");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZWAScanActivity.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<ZWAScanActivity> scan = Robolectric.buildActivity(ZWAScanActivity.class, started.intent).setup();
        RemoteView.present("ZTO-7788");
        ShadowLooper.idleMainLooper();
        assertTrue(scan.get().isFinishing());
        assertEquals(ZWAScanActivity.RESULT_CODE, shadowOf(scan.get()).getResultCode());
        Intent result = shadowOf(scan.get()).getResultIntent();
        assertEquals("ZTO-7788", result.getStringExtra(ZWAScanActivity.KEY_SCAN_RESULT));

        // the host hands the result to the page
        fragment.onActivityResult(started.requestCode, ZWAScanActivity.RESULT_CODE, result);
        String answer = shadow.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb_scan") && answer.contains("ZTO-7788"));
    }

    @Test
    public void cancelledScanAndRefusedCameraAreReported() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pageCalls("scanCode", "cb_cancel", "{}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        fragment.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        String answer = shadow.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb_cancel") && answer.contains("1008"));

        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        pageCalls("scanCode", "cb_denied", "{}");
        // the system asks; the user refuses
        fragment.requireActivity();
        bb.PermissionManager.getInstance().onRequestPermissionsResult(bb.PermissionManager.REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        answer = shadow.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb_denied") && answer.contains("1003"));
    }
}
