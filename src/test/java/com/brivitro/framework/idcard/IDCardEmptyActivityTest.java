/*
 * Drives IDCardEmptyActivity under Robolectric. Each test puts a recording callback on the
 * LegoJSBundleManager singleton, builds the activity, takes the scan intent it started for a
 * result and feeds a result back through the shadow. The refusal test runs the SDK scan activity
 * itself, so its own result code and intent are relayed. The other test builds the results by
 * hand. The assertions then read heard in arrival order, since each callback call appends exactly
 * one entry.
 */
package com.brivitro.framework.idcard;

import android.app.Activity;
import android.content.Intent;

import com.pelrofen.idcardscan.sdk.ISCardScanActivity;
import com.pelrofen.idcardscan.sdk.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ID-card scan: the scan screen's licence check refuses, which the caller hears as a cancelled scan; a card read is relayed. */
@RunWith(RobolectricTestRunner.class)
public class IDCardEmptyActivityTest {
    /**
     * Shared by both launches inside one test, so the second launch's message lands at index 1.
     * JUnit makes a new instance for each test, so entries never carry over between tests.
     */
    private final List<String> heard = new ArrayList<>();

    private ActivityController<IDCardEmptyActivity> start() {
        // Set before the activity is built because the activity reports through this field. The
        // refusal test expects it to be null again once the result is handled.
        LegoJSBundleManager.getInstance().callback = new LegoJSBundleManager.Callback() {
            @Override
            public void onSuccess(IDCardBean card) {
                // A success is flattened to name, id and the isMan flag joined by single spaces.
                // For example, the record built in cardReadIsRelayedOnce gives its name, the
                // 18-digit id and true.
                heard.add(card.getName() + " " + card.getId() + " " + card.isMan());
            }

            @Override
            public void onError(int code, String message) {
                heard.add(code + " " + message);
            }
        };
        // By the end of setup() the activity has already started the scan screen for a result,
        // which the next lines pick up.
        return Robolectric.buildActivity(IDCardEmptyActivity.class).setup();
    }

    @Test
    public void refusedLicenceEndsAsCancelledScan() {
        ActivityController<IDCardEmptyActivity> controller = start();
        ShadowActivity.IntentForResult scan = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(ISCardScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        // the SDK screen runs its licence check and closes
        ActivityController<ISCardScanActivity> sdk = Robolectric.buildActivity(ISCardScanActivity.class, scan.intent).setup();
        // The SDK screen finishes during its own setup, so its result code and result intent are
        // already set and can be handed back.
        assertTrue(sdk.get().isFinishing());
        // The SDK's own code and data are passed instead of a made-up RESULT_CANCELED, so the test
        // covers how the activity maps whatever the refused licence returns to error 30201.
        shadowOf(controller.get()).receiveResult(scan.intent, shadowOf(sdk.get()).getResultCode(), shadowOf(sdk.get()).getResultIntent());

        assertEquals("30201 身份证识别取消", heard.get(0));
        assertTrue(controller.get().isFinishing());
        // Clearing the callback after it fires keeps a later scan from reaching this test's
        // listener.
        assertNull(LegoJSBundleManager.getInstance().callback);
    }

    @Test
    public void cardReadIsRelayedOnce() {
        ActivityController<IDCardEmptyActivity> controller = start();
        ShadowActivity.IntentForResult scan = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The card goes under the EXTRA_KEY_RESULT extra as a ResultData. The relayed line below
        // expects isMan to be true for this record.
        Intent data = new Intent().putExtra("EXTRA_KEY_RESULT",
                new ResultData("张三", "110101199001011234", "男", "19900101", "北京", "汉", true, null, null, "/x.jpg"));
        shadowOf(controller.get()).receiveResult(scan.intent, Activity.RESULT_OK, data);
        assertEquals("张三 110101199001011234 true", heard.get(0));

        // no card in the result
        controller = start();
        scan = shadowOf(controller.get()).getNextStartedActivityForResult();
        // RESULT_OK with an intent that lacks the result extra is still reported as code 30201,
        // but with a different message from the cancel case.
        shadowOf(controller.get()).receiveResult(scan.intent, Activity.RESULT_OK, new Intent());
        assertEquals("30201 没有识别到身份证信息，请确证件后重新扫描", heard.get(1));
    }
}
