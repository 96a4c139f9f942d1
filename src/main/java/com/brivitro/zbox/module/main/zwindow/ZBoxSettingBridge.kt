/*
 * Exposes account, cache, gesture, floating-window and PC-login settings to the window bridge
 * under the name "ZMBoxSetting". Each annotated method either returns a map synchronously or
 * answers through its ZMASWindowApiCallBack. The cache-size and cache-clear calls run on the
 * DelayedTaskRunner scope and switch to Dispatchers.IO before replying. The PC-related methods
 * pass ZBoxPCLoginManager's asynchronous results on to the callback. Floating-window state is
 * shared through ZBoxWebFloatingProviderProxy.isEnable, which one method writes and another reads.
 */
package com.brivitro.zbox.module.main.zwindow

import android.app.ActivityManager
import android.content.Context
import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.brivitro.base.utils.ToastUtils
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest
import com.brivitro.zbox.module.common.webfloating.ZBoxWebFloatingProviderProxy
import com.brivitro.zbox.module.main.im.ZBoxPCLoginManager
import com.brivitro.zbox.sso.sdk.SSOSdk
import store.ZBoxSharedStore
import appcontext.AppContextHolder
import logging.AppLogger
import runner.DelayedTaskRunner
import session.LogoutHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
@ZMASWindowApi(name = "ZMBoxSetting")
class ZBoxSettingBridge {


    @ZMASWindowMethod(name = "logout")
    fun logout(windowRequest: ZMASWindowRequest<JSONObject?>, apiCallBack: ZMASWindowApiCallBack<JSONObject?>) {
        val sessionListener = SSOSdk.listener
        // Logging out is not allowed while a live stream is running
        if (sessionListener != null && !sessionListener.isLiving) {
            LogoutHelper.logout()
        } else {
            ToastUtils.show("直播状态下, 不能退出登录")
        }
    }

    @ZMASWindowMethod(name = "appClearCache")
    fun appClearCache(windowRequest: ZMASWindowRequest<JSONObject?>, apiCallBack: ZMASWindowApiCallBack<JSONObject?>) {
        try {
            // clearApplicationUserData wipes this app's user data, and any exception raised here
            // is printed and then swallowed.
            val am: ActivityManager =
                AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.clearApplicationUserData()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @ZMASWindowMethod(name = "getCacheFileSize")
    fun getCacheFileSize(windowRequest: ZMASWindowRequest<JSONObject?>, apiCallBack: ZMASWindowApiCallBack<JSONObject?>) {
        DelayedTaskRunner.scope().launch {
            // 缓存图片和网页的总大小
            val imageCacheSize: Long = ImageUtils.getCacheSize(AppContextHolder.getContext())
            val webCacheSize = getCacheSizeAsync(AppContextHolder.getContext())
            val retJson = JSONObject()
            val res = withContext(Dispatchers.IO) {
                (imageCacheSize + webCacheSize)
            }
            retJson["size"] = res
            apiCallBack.onCall(retJson)
        }
    }


    @ZMASWindowMethod(name = "clearCache")
    fun clearCache(windowRequest: ZMASWindowRequest<JSONObject?>, apiCallBack: ZMASWindowApiCallBack<JSONObject?>) {
        DelayedTaskRunner.scope().launch {
            // The empty reply is sent only after the IO block returns, so the caller is told of
            // completion once the clearing has finished.
            withContext(Dispatchers.IO) {
                clearCache(AppContextHolder.getContext())
            }
            apiCallBack.onCall(JSONObject())
        }

    }

    @ZMASWindowMethod(name = "getGestureStatus")
    fun getGestureStatus(windowRequest: ZMASWindowRequest<Any>): Map<String, Any> {
        val ret = HashMap<String, Any>()
        // Reads the "gesture" flag from ZBoxSharedStore and returns it as {"status": value}.
        ret["status"] = ZBoxSharedStore.getInstance().getBoolean("gesture")
        return ret
    }


    @ZMASWindowMethod(name = "isFloatingWindowEnable")
    fun isFloatingWindowEnable(windowRequest: ZMASWindowRequest<JSONObject>): Map<String, Boolean> {
        val ret = HashMap<String, Boolean>()
        // Reports the same flag that setFloatingWindowEnable writes, so the two calls stay in
        // step.
        ret["enable"] = ZBoxWebFloatingProviderProxy.isEnable
        return ret
    }

    @ZMASWindowMethod(name = "setFloatingWindowEnable")
    fun setFloatingWindowEnable(windowRequest: ZMASWindowRequest<JSONObject>, apiCallBack: ZMASWindowApiCallBack<JSONObject>) {
        val enable = windowRequest.params.getBoolean("enable")
        AppLogger.log("ZBoxSettingBridge setFloatingWindowEnable enable $enable")
        ZBoxWebFloatingProviderProxy.isEnable = enable
        apiCallBack.onCall(JSONObject())
    }


    @ZMASWindowMethod(name = "pcLogout")
    fun pcLogout(windowRequest: ZMASWindowRequest<JSONObject>, apiCallBack: ZMASWindowApiCallBack<JSONObject>) {
        // A null error from logoutPC means success and is answered with a null payload. Otherwise
        // the error's msg becomes the ZMASError text.
        ZBoxPCLoginManager.logoutPC { error ->
            if (error == null) {
                apiCallBack.onCall(null)
            } else {
                apiCallBack.onError(ZMASError.exception(error.msg))
            }
        }
    }


    @ZMASWindowMethod(name = "pcLoginMuteStatus")
    fun getPcLoginMuteStatus(windowRequest: ZMASWindowRequest<JSONObject>): Map<String, Boolean> {
        val ret = HashMap<String, Boolean>()
        ret["mute"] = ZBoxPCLoginManager.isStatusMuted()
        return ret
    }

    @ZMASWindowMethod(name = "setPhoneMute")
    fun setPhoneMute(windowRequest: ZMASWindowRequest<JSONObject>, apiCallBack: ZMASWindowApiCallBack<JSONObject>) {
        val enable = windowRequest.params.getBoolean("enable")
        // Success is taken from the success flag, not from the error. When the flag is false and
        // error is null, an empty message is sent.
        ZBoxPCLoginManager.switchPushMute(enable) { success, error ->
            if (success) {
                apiCallBack.onCall(null)
            } else {
                apiCallBack.onError(ZMASError.exception(error?.msg ?: ""))
            }
        }
    }

}
