/*
 * Detects whether the device is on an intranet Wi-Fi network, runs an authentication request for
 * it, and publishes the result as a status held by an IndexVM. showWifiAuthDialog must run first:
 * it stores the activity and view model, registers a JsBridge listener, and subscribes to
 * network-type events that can call requestWifiAuth. requestWifiAuth reads the live network and
 * does one of three things: starts a new request (cancelling a running one), skips a duplicate, or
 * clears its state and hides the status. Callers receive status strings through
 * requestWifiAuthWithLifecycle, and release tears the wiring down.
 */
package com.brivitro.home.impl

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import bridge.JsBridge
import callback.WifiAuthCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.react.bridge.Arguments
import com.brivitro.base.config.api.IConfigCoreService
import com.brivitro.base.utils.ConfigStore
import com.brivitro.framework.model.ZBoxPointAuthWifiInfo
import com.brivitro.framework.service.WifiAuthService
import com.brivitro.home.IndexFragment
import com.brivitro.home.IndexVM
import com.brivitro.im.IMUtils
import com.brivitro.utils.NetworkUtil
import bus.RxBus
import logging.Logger
import prefs.WifiPrefs
import registry.ServiceRegistry
import router.AuthPageRouter
import session.WifiSessionController
import evvirel.commons.mvvm.ActionHandler
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap

@Route(path = "/auth/wifi_service")
@SuppressLint("CheckResult")
class WifiAuthImpl : WifiAuthService, IndexFragment.WifiAuthListener {
    /**
     * In-flight auth request; its isLoading flag decides whether a new call is skipped or the old
     * request is cancelled.
     */
    var authRequest: ActionHandler<*>? = null
    var indexVm: IndexVM? = null
    var wifiName: String? = null
    var authedWifiName: String? = null
    /**
     * BSSID targeted by the current request, compared with the live BSSID to detect a repeat
     * request.
     */
    var authingBssid: String? = null
    val handler = Handler()
    var activity: FragmentActivity? = null

    companion object {
        fun showWifiAuthPage(activity: FragmentActivity, map: Map<String, Any>?) {
            AuthPageRouter.openPage(activity, map, true)
        }

        /**
         * A null or unlisted status becomes "FAILURE". SUCCESS gives ("SUCCESS", wifiName), with
         * wifiName read when the status arrives.
         */
        private fun reportAuthStatus(
            callBack: WifiAuthCallback,
            impl: WifiAuthImpl,
            status: IndexVM.WifiAuthStatus?
        ) {
            callBack.onResult(
                when (status) {
                    IndexVM.WifiAuthStatus.SHOWING -> "SHOWING"
                    IndexVM.WifiAuthStatus.SUCCESS -> "SUCCESS"
                    IndexVM.WifiAuthStatus.HIDE -> "HIDE"
                    else -> "FAILURE"
                },
                impl.wifiName
            )
        }

        /**
         * The type argument is never read, so any network-type event reaches this check. It
         * returns early when configModel is null. It requests auth only when "hide_wifi_auth" is
         * non-empty and not "true": "false" requests, while "" or "true" do not.
         */
        private fun handleNetworkChange(
            impl: WifiAuthImpl,
            activity: FragmentActivity,
            type: NetworkUtil.NetworkType
        ) {
            IMUtils.setCallback { map -> showWifiAuthPage(activity, map) }
            ServiceRegistry.getService(IConfigCoreService::class.java).configModel ?: return
            val hideWifiAuth = ConfigStore.getString("hide_wifi_auth")
            if (hideWifiAuth.isNotEmpty() && !hideWifiAuth.toBoolean()) {
                impl.requestWifiAuth(true)
            }
        }
    }

    override fun requestWifiAuthWithLifecycle(owner: LifecycleOwner, callBack: WifiAuthCallback) {
        // This does nothing until showWifiAuthDialog has set indexVm. Updates stop when the
        // owner's lifecycle ends.
        indexVm?.authStatus?.observe(
            owner
        ) { status -> reportAuthStatus(callBack, this, status) }
    }

    override fun refreshAuthStatus() {
        requestWifiAuth(true)
    }

    override fun showWifiAuthDialog(activity: FragmentActivity) {
        this.activity = activity
        // The view model is scoped to the activity, so observers of that activity's IndexVM see
        // the same status.
        indexVm = ViewModelProvider(activity).get(IndexVM::class.java)
        JsBridge.setListener(WifiStateListener(this))
        RxBus.get().toObservable(activity, NetworkUtil.NetworkType::class.java)
            .subscribe { type ->
                handleNetworkChange(this, activity, type)
            }
    }

    override fun requestWifiAuth(forceRequest: Boolean) {
        // The session controller is disabled at the start of every call, on all three branches.
        WifiSessionController.setEnabled(false)
        val param = LinkedHashMap<String, Any?>()
        if (NetworkUtil.getNetworkType() == NetworkUtil.NetworkType.NETWORK_WIFI) {
            // The stored SSID and BSSID are cleared before the live values are read.
            WifiPrefs.putString("wifissid", "")
            WifiPrefs.putString("wifibssid", "")
            wifiName = NetworkUtil.getWifiSsid()
            val bssid = NetworkUtil.getWifiBssid()
            Logger.info("WifiAuthImpl", " wifi name := $wifiName")
            if (IndexFragment.isIntranetWifi(wifiName)) {
                Logger.info("WifiAuthImpl", " wifi forceRequest := $forceRequest")
                // 如果不是强制刷新,而且正在请求当前的网络,则跳过
                if (forceRequest || authRequest?.isLoading != true || TextUtils.isEmpty(bssid) || bssid != authingBssid) {
                    if (authRequest?.isLoading == true) {
                        authRequest?.cancel()
                    }
                    authedWifiName = wifiName
                    authingBssid = bssid
                    // The status is reset to HIDE before the new request starts.
                    indexVm?.authStatus?.value = IndexVM.WifiAuthStatus.HIDE
                    // The payload holds status 2, the SSID, and a one-item list with a message and
                    // status 0; it is sent to JS and then passed to authWifi.
                    param["status"] = 2
                    param["name"] = wifiName
                    val list = ArrayList<Any>()
                    param["list"] = list
                    val upload = HashMap<String, Any>()
                    upload["message"] = "已连接内网Wi-Fi"
                    upload["status"] = 0
                    list.add(upload)
                    // A bridge failure is only printed, so the auth request still starts.
                    try {
                        JsBridge.sendEvent(
                            "getWifiStatus",
                            Arguments.makeNativeMap(param)
                        )
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    // The timestamp query makes every URL distinct. If indexVm is null,
                    // authRequest becomes null.
                    authRequest =
                        indexVm?.authWifi(
                            "http://10.10.9.2/?t=" + Date().time,
                            param,
                            null,
                            ZBoxPointAuthWifiInfo()
                        )
                } else {
                    Logger.info("WifiAuthImpl", "return wifi authingBSSID := $authingBssid")
                }
            } else {
                // On non-intranet Wi-Fi, clearing the tracking fields means the next intranet
                // connection always passes the skip check.
                if (authRequest?.isLoading == true) {
                    authRequest?.cancel()
                }
                authedWifiName = null
                authingBssid = null
                indexVm?.authStatus?.value = IndexVM.WifiAuthStatus.HIDE
                Logger.info("WifiAuthImpl", "wifi HIDE")
                IndexFragment.updateWifiStatus(param)
            }
        } else {
            Logger.info("WifiAuthImpl", "not wifi")
            // Off Wi-Fi, the same teardown applies, and the empty param map is pushed via
            // updateWifiStatus.
            if (authRequest?.isLoading == true) {
                authRequest?.cancel()
            }
            authedWifiName = null
            authingBssid = null
            indexVm?.authStatus?.value = IndexVM.WifiAuthStatus.HIDE
            IndexFragment.updateWifiStatus(param)
        }
    }

    override fun init(context: Context) {
    }

    /**
     * indexVm is not cleared, so existing status observers stay attached after release.
     */
    override fun release() {
        authRequest?.cancel()
        authRequest = null
        handler.removeCallbacksAndMessages(null)
        JsBridge.setListener(null)
        activity = null
    }
}
