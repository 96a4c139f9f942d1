/*
 * Exposes a "scanCode" action to the page's JavaScript through the web bridge, and checks camera
 * permission before any scanning. When permission is granted, handleScan parses the request JSON
 * and picks one of two modes. Single-shot mode starts the scan activity for a result, and the
 * answer arrives later in onActivityResult. Continuous mode starts the activity with a url and
 * interval and replies success at once. Failures reach JS as error codes: 1003 when permission is
 * refused, 1004 when the data can't be parsed, and 1008 when the scan is cancelled.
 */
package com.brivitro.framework.webapp.bridge.handler;

import android.Manifest;
import android.content.Intent;

import com.brivitro.framework.webapp.R;
import com.brivitro.framework.webapp.bridge.CallBackFunction;
import com.brivitro.framework.webapp.bridge.bean.response.ScanCodeBean;
import com.brivitro.framework.webapp.scan.ZWAScanActivity;

import org.json.JSONObject;

import logging.WebBridgeLog;

import pnf.this_.object.does.not.AccessGuard3;
import pnf.this_.object.does.not.Exist;

public class ScanCodeHandler extends JSBridgeHandler<Object, Object> {

    public ScanCodeHandler() {
        super();
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
    }

    @Override
    public String getName() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "scanCode";
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        WebBridgeLog.info("ScanCodeHandler, handler called");
        // Nothing runs until the permission result arrives. The lambda captures data and function
        // so the scan request can go on from the callback.
        requestPermission(afterPermissionGranted -> handlePermissionResult(data, function, afterPermissionGranted), Manifest.permission.CAMERA);
    }

    private void handleScan(String data, CallBackFunction function) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        String url = "";
        // Defaults used for continuous mode when the request omits "url" or "interval".
        long interval = 1;
        boolean isContinuous = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing "continuous" key keeps false, so a request of {} opens a single scan. Text
            // that isn't a JSON object throws here and is answered with 1004.
            isContinuous = jsonObject.optBoolean("continuous", isContinuous);
            if (!isContinuous) {
                // No reply is sent here; the single-shot answer goes out from onActivityResult.
                startActivityForResult(ZWAScanActivity.createScanIntent(activity), ZWAScanActivity.REQUEST_CODE);
            } else {
                url = jsonObject.optString("url", url);
                interval = jsonObject.optLong("interval", interval);
                activity.startActivity(ZWAScanActivity.createContinuousScanIntent(activity, url, interval));
                // Continuous mode reports success as soon as the activity is launched, so scanned
                // codes are not returned through this callback.
                function.onCallBack(webResponse.onSuccess());
            }
        } catch (Exception e) {
            e.printStackTrace();
            WebBridgeLog.error("ScanCodeHandler, handleScan called but data parser error");
            function.onCallBack(webResponse.onFail("1004", getString(R.string.data_parser_error)));
        }
    }

    private void handlePermissionResult(String data, CallBackFunction function, boolean permisionResult) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A granted permission goes on to scanning, and a refusal is answered with code 1003
        // without touching the request data.
        if (permisionResult) {
            handleScan(data, function);
        } else {
            WebBridgeLog.error("ScanCodeHandler, handler called but permission not allow");
            function.onCallBack(webResponse.onFail("1003", getString(R.string.no_permission)));
        }
    }

    @Override
    public void onActivityResult(int resultCode, final Intent data) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        super.onActivityResult(resultCode, data);
        // Only ZWAScanActivity.RESULT_CODE with a non-null intent counts as a result. Anything else is
        // reported to JS as cancelled, with code 1008.
        if (resultCode == ZWAScanActivity.RESULT_CODE && data != null) {
            // Either extra can be null if the scan activity didn't set it, and it is passed into
            // ScanCodeBean as it stands.
            String scanResult = data.getStringExtra("SCAN_RESULT");
            WebBridgeLog.info("ScanCodeHandler, onActivityResult called scanResult=" + scanResult);
            String scanPath = data.getStringExtra("SCAN_RESULT_PATH");
            ScanCodeBean scanCodeBean = new ScanCodeBean(scanResult, scanPath);
            // This reply uses the inherited callBack, not the function given to handler, and the
            // success response is turned into a string before sending.
            callBack.onCallBack(webResponse.success(scanCodeBean).toString());
        } else {
            WebBridgeLog.info("ScanCodeHandler, onActivityResult called but cancel operation");
            callBack.onCallBack(webResponse.onFail("1008", getString(R.string.opt_cancel)));
        }
    }
}
