/*
 * Exposes a camera scan to web pages through the ZMScan window API. scanCode stores the caller's
 * callback, registers this object with ActivityResultDispatcher and asks the top
 * H5AbstractActivity for camera permission. On a grant, onScanPermissionResult calls handleScan,
 * which either starts a continuous scan or starts a single scan for a result. onActivityResult
 * answers that single scan and unregisters the listener. The other three methods only post
 * ScanCodeEvent values.
 */
package com.brivitro.h5cache.window

import android.Manifest
import android.content.Intent

import androidx.annotation.Keep

import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.webapp.R
import com.brivitro.framework.webapp.bridge.bean.callhandler.ScanCodeEvent
import com.brivitro.framework.webapp.bridge.bean.response.ScanCodeBean
import com.brivitro.framework.webapp.scan.ZWAScanActivity
import com.brivitro.framework.webapp.ui.H5AbstractActivity
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest

import appcontext.AppContextHolder

import tracker.ActivityTracker

import org.greenrobot.eventbus.EventBus

import activityresult.ActivityResultDispatcher

import logging.Logger2

@Keep
@ZMASWindowApi(name = "ZMScan")
class ZBoxScanCodeWindow : ActivityResultDispatcher.ActivityResultListener {
    private val TAG = "ZMScan.scanCode"

    /**
     * Callback of the latest scanCode call, shared by handleScan and onActivityResult. A second
     * scanCode before a result arrives replaces it, so the earlier caller gets no answer.
     */
    private var mApiCallBack: ZMASWindowApiCallBack<Any>? = null

    @ZMASWindowMethod(name = "scanCode")
    fun scanCode(
        request: ZMASWindowRequest<Map<String, Any>>,
        mApiCallBack: ZMASWindowApiCallBack<Any>
    ) {
        Logger2.info(TAG, "scanCode called")
        val activity = ActivityTracker.getTopActivity()
        // When the top activity is not an H5AbstractActivity, the call returns without storing or
        // answering the callback, so the web side gets no reply.
        if (activity !is H5AbstractActivity<*, *>) return
        this.mApiCallBack = mApiCallBack
        // Registered before the permission request so that the result of the activity started
        // later in handleScan reaches onActivityResult; the failure paths remove it again.
        ActivityResultDispatcher.addListener(this)
        activity.requestPermission(
            { isGranted -> onScanPermissionResult(this, activity, request, mApiCallBack, isGranted) },
            Manifest.permission.CAMERA
        )
    }

    private fun onCallBackError(back: ZMASWindowApiCallBack<Any>?, code: String?, message: String?) {
        if (back == null) {
            Logger2.error(TAG, "onCallBackError apiCallBack is null")
            return
        }
        val error = ZMASError()
        error.message = message
        error.code = code
        back.onError(error)
    }

    private fun handleScan(activity: H5AbstractActivity<*, *>, map: Map<String, Any>?) {
        try {
            // Only a Boolean true selects continuous mode. A null map, a missing key or a string
            // such as "true" falls to the single-scan branch.
            if (map?.get("continuous") as? Boolean == true) {
                // Continuous scanning uses startActivity, so no result comes back. The listener is
                // dropped here and no answer is sent on this path.
                ActivityResultDispatcher.removeListener(this)
                val url = map?.get("url") as? String
                // Any numeric type is accepted, and a missing or non-numeric value falls back to 1.
                val interval = (map?.get("interval") as? Number)?.toLong() ?: 1L
                activity.startActivity(ZWAScanActivity.createContinuousScanIntent(activity, url, interval))
            } else {
                activity.startActivityForResult(ZWAScanActivity.createScanIntent(activity), 4097)
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "handleScan error: " + e.message)
            onCallBackError(
                mApiCallBack, "1004",
                activity.getString(R.string.data_parser_error)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Success needs resultCode 4098 and a non-null Intent; any other combination is reported
        // as error 1008 with the opt_cancel text.
        if (resultCode == 4098 && data != null) {
            val scanResult = data.getStringExtra("SCAN_RESULT")
            Logger2.info(TAG, "onActivityResult called scanResult=$scanResult")
            val scanResultPath = data.getStringExtra("SCAN_RESULT_PATH")
            mApiCallBack?.onCall(ScanCodeBean(scanResult, scanResultPath))
        } else {
            Logger2.info(TAG, "onActivityResult called but cancel operation")
            onCallBackError(
                mApiCallBack,
                "1008",
                AppContextHolder.getContext().getString(R.string.opt_cancel)
            )
        }
        // Removed after either branch, so each registration is answered at most once through this
        // listener.
        ActivityResultDispatcher.removeListener(this)
    }

    companion object {
        /**
         * On denial no activity will be started, so it unregisters the listener and reports code
         * 1003 with the no_permission text.
         */
        private fun onScanPermissionResult(
            window: ZBoxScanCodeWindow,
            activity: H5AbstractActivity<*, *>,
            request: ZMASWindowRequest<Map<String, Any>>,
            back: ZMASWindowApiCallBack<Any>,
            isSuccess: Boolean
        ) {
            if (isSuccess) {
                Logger2.info(window.TAG, "scanCode isGranted")
                window.handleScan(activity, request.params)
            } else {
                Logger2.error(window.TAG, "scanCode not permission")
                ActivityResultDispatcher.removeListener(window)
                window.onCallBackError(
                    back, "1003", activity.getString(R.string.no_permission)
                )
            }
        }
    }

    @ZMASWindowMethod(name = "closeScanCode")
    fun closeScanCode(request: ZMASWindowRequest<Any>, back: ZMASWindowApiCallBack<Any>) {
        // Each of these three methods posts its ScanCodeEvent on the default EventBus and answers
        // at once with an empty JSONObject, without waiting for any subscriber.
        EventBus.getDefault().post(ScanCodeEvent(2))
        back.onCall(JSONObject())
    }

    @ZMASWindowMethod(name = "pauseScanCode")
    fun pauseScanCode(request: ZMASWindowRequest<Any>, back: ZMASWindowApiCallBack<Any>) {
        EventBus.getDefault().post(ScanCodeEvent(1))
        back.onCall(JSONObject())
    }

    @ZMASWindowMethod(name = "startScanCode")
    fun startScanCode(request: ZMASWindowRequest<Any>, back: ZMASWindowApiCallBack<Any>) {
        EventBus.getDefault().post(ScanCodeEvent(0))
        back.onCall(JSONObject())
    }
}
