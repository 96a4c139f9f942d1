/*
 * Bridge handler that reads the app's versionName from PackageManager for its own package and
 * returns it in a VersionResult.
 */
package com.brivitro.framework.webapp.zt.api

import android.content.Context
import androidx.annotation.Keep
import com.brivitro.framework.webapp.zt.ApiConfig
import com.brivitro.framework.webapp.zt.JSBridgeHandler
import com.brivitro.framework.webapp.zt.api.bean.response.VersionResult

/** The app's version name, and the bridge's sdk version. */
@Keep
class GetVersion : JSBridgeHandler<Any>() {
    override fun getName(): String = "getVersion"

    override fun onHandler(context: Context, request: Any, callback: ApiConfig<Any>) {
        // Flags 0 asks for no extra package details; versionName can be null when the manifest
        // sets none.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        callback.onSuccess(VersionResult(version))
    }
}
