/*
 * Reports the screen the user is viewing to a coverage endpoint, but only when the feature switch
 * is on. The page name starts as the activity's simple class name. For the two container activity
 * types, the code waits 300 ms and then uses the container's current URL in its place if one is
 * set. Every path ends in reportPage, which adds app, device, OS and user fields and posts them
 * asynchronously.
 */
package com.brivitro.zbox.module.main.pagecoverage

import android.app.Activity

import ao.AppInfo

import com.brivitro.framework.zrn.containers.ZRNActivity
import com.brivitro.h5cache.BHWebActivity
import com.brivitro.zbox.sso.network.JsonHelper
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import com.brivitro.zbox.sso.utils.DeviceInfo2

import kotlin.jvm.internal.Ref

import logging.AppLogger

import qi.SwitchConfig

import runner.DelayedTaskRunner

object ZBoxPageCoverage {
    const val TAG = "ZBoxPageCoverage"
    fun reportActivityPage(activity: Activity) {
        // The switch is checked only here; reportPage itself posts whenever it is called.
        if (!SwitchConfig.getInstance().isEnabled) {
            return
        }
        // A mutable holder lets the delayed lambdas overwrite the class-name fallback; simpleName
        // is null for anonymous classes, which gives an empty string.
        val page = Ref.ObjectRef<String>()
        page.element = activity::class.simpleName.orEmpty()

        // container pages need a moment before their real page name is available
        if (activity is ZRNActivity) {
            DelayedTaskRunner.postDelayed({ readZrnPageName(activity, page) }, 300L)
        } else if (activity is BHWebActivity) {
            DelayedTaskRunner.postDelayed({ readWebPageUrl(activity, page) }, 300L)
        } else {
            reportPage(page.element)
        }
    }

    private fun readZrnPageName(activity: Activity, page: Ref.ObjectRef<String>) {
        // extract zrn page if it is
        val zrnActivity = activity as ZRNActivity
        val url = zrnActivity.url
        // An empty URL keeps the class name as the reported page.
        if (url.isNotEmpty()) {
            page.element = url
        }
        reportPage(page.element)
    }

    private fun readWebPageUrl(activity: Activity, page: Ref.ObjectRef<String>) {
        // extract web page url if it is
        val webActivity = activity as BHWebActivity
        val url = webActivity.currentUrl
        // Unlike the ZRN path, this URL may be null; both null and empty fall back to the class
        // name.
        if (!url.isNullOrEmpty()) {
            page.element = url
        }
        reportPage(page.element)
    }

    fun reportPage(url: String) {
        val params = mutableMapOf<String, Any?>().also {
            it["page"] = url
            it["terminal"] = "Android"
            it["app"] = AppInfo.getAppName()
            it["bundle_id"] = AppInfo.getPackageName()
            it["os_version"] = DeviceInfo2.getSDKVersionName()
            it["version"] = AppInfo.getVersionName()
            it["device"] = DeviceInfo2.getAndroidID()
            it["user_id"] = SSOSdk.getUserId()
        }
        // The request line, including the JSON serialisation of params, is built only when logging
        // is on.
        if (AppLogger.isEnabled()) {
            AppLogger.info(
                "$TAG reportingPage called " + "url=https://cvg.coverage.example/api/2.0/effi-cvg?method=reporting " + "params=${JsonHelper.toJson(params)}"
            )
        }
        SSONetwork.post(
            "https://cvg.coverage.example/api/2.0/effi-cvg?method=reporting",
            params = params
        ) { response, failure ->
            if (response != null) {
                AppLogger.info("$TAG reportingPage called success " + "response=$response")
            }
            if (failure != null) {
                AppLogger.error("$TAG reportingPage called but failure " + "message=${failure.msg}")
            }
        }
    }
}
