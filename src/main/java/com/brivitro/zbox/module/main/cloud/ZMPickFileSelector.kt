/*
 * Exposes a window-API method that opens the cloud file picker and reports the chosen files back
 * as URLs. open stores the callback, registers this object with ActivityResultDispatcher and
 * navigates to the picker from the top activity. When onActivityResult later sees the expected
 * result code, it maps the SDK's paths to URLs, delivers them and clears the helper. The stored
 * callback is shared state, so a second open before a result replaces the first caller.
 */
package com.brivitro.zbox.module.main.cloud

import android.content.Intent
import activityresult.ActivityResultDispatcher
import androidx.annotation.Keep
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest
import result.ActivityResultManager
import tracker.ActivityTracker

@Keep
@ZMASWindowApi(name = "ZMPickFileSelector")
class ZMPickFileSelector : ActivityResultManager.Callback {
    private var apiCallBack: ZMASWindowApiCallBack<List<String>>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code leaves the callback uncalled and the SDK paths untouched.
        if (resultCode == 45572) {
            // Each stored path is appended to a fixed URL prefix, keeping the list's order.
            val list = ZBoxCloudSDK.paths.map {
                "https://files.example$it"
            }
            apiCallBack?.onCall(list)
            // Cleared after delivery so this pick's paths are not reported again on a later
            // result.
            ZBoxCloudSDK.helper.clear()
        }
    }

    @ZMASWindowMethod(name = "pickFile")
    fun open(
        request: ZMASWindowRequest<ZMPickFileSelectorBean>?,
        apiCallBack: ZMASWindowApiCallBack<List<String>>
    ) {
        ZIMLogger.log("ZMPickFileSelector, open called")
        this.apiCallBack = apiCallBack
        ActivityResultDispatcher.addListener(this)
        // A null request or null params falls back to a default bean, so the navigation extras
        // always have values.
        var params = request?.params
        if (params == null) {
            params = ZMPickFileSelectorBean()
        }
        ARouter.getInstance().build("/mycloud/SelectFileActivity")
            .withString("rightTitle", params.rightTitle)
            .withBoolean("file_is_multi", params.fileIsMuilt)
            .withBoolean("file_is_thrid_app", params.fileIsThridApp)
            .withInt("selectMaxLimit", params.selectMaxLimit)
            .navigation(ActivityTracker.getTopActivity(), 45570)
    }
}
