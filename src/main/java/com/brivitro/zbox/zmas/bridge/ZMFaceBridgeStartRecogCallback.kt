/*
 * Turns face recognition results into the callback shape the ZMAS window expects. A successful
 * result is parsed into a face action, and its best and eye image paths are compressed on an IO
 * coroutine from the bridge scope. The two compressed strings are then handed to the window
 * callback as one map. A failure message is wrapped in a ZMASError and passed to the same
 * callback's error side.
 */
package com.brivitro.zbox.zmas.bridge

import callback.FaceCallback
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.zbox.face.ui.FaceAction
import core.BridgeConfig
import core.BridgeUtil
import json.JsonUtil2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

internal class ZMFaceBridgeStartRecogCallback(
    private val callback: ZMASWindowApiCallBack<HashMap<String, String>>
) : FaceCallback<String?> {

    override fun onSuccess(data: String?) {
        // Parsing happens on the calling thread, and the action may be null if the data cannot be
        // parsed.
        val action = JsonUtil2.fromJson(data, FaceAction::class.java)
        Logger.log("ZMFaceSDK, onSuccess startRecog data := $data")
        // Compression runs on Dispatchers.IO, so callback.onCall is invoked from that background
        // thread, not the caller's.
        BridgeConfig.getCoroutineScope().launch(Dispatchers.IO) {
            try {
                val map = HashMap<String, String>()
                // A missing path is passed as "", and a null result from compressImage is stored
                // as "", so both keys are always present in the map.
                map["best"] = BridgeUtil.compressImage(action?.bestPath ?: "") ?: ""
                map["live_eye"] = BridgeUtil.compressImage(action?.eyePath ?: "") ?: ""
                callback.onCall(map)
            }catch (e: Exception) {
                Logger.log("ZMFaceSDK 人脸照片压缩失败 e:= ${e.message}")
            }
        }
    }

    /**
     * The error message, which may be null, is copied unchanged into the ZMASError message.
     */
    override fun onFailed(errorMsg: String?) {
        Logger.log("ZMFaceSDK, onFailed startRecog errorMsg := $errorMsg")
        val error = ZMASError()
        error.message = errorMsg
        callback.onError(error)
    }
}
