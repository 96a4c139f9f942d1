package com.brivitro.zbox.sso.sdk

import callbacks.FaceCallback
import com.brivitro.router.ZRouter
import com.brivitro.zbox.face.FaceType
import com.brivitro.zbox.face.silent.ui.AbstractCameraActivity
import com.brivitro.zbox.face.ui.FaceAction
import json.JsonUtil2

/**
 * The face check the certification pages start: opens the face page and hands back its capture (the FaceAction as
 * JSON) or the reason it ended. Only the silent liveness page is in this build: a switch to another face service
 * ends the check as failed.
 */
class FaceService {

    fun startFace(action: String, callback: FaceCallback<in String?>) {
        AbstractCameraActivity.setFaceCallback(object : AbstractCameraActivity.FaceCallback {
            override fun onSuccess(face: FaceAction) {
                callback.onSuccess(JsonUtil2.toJson(face))
            }

            override fun onError(message: String) {
                callback.onFail(message)
            }

            override fun switchFaceType(type: FaceType) {
                callback.onFail("人脸识别方式 $type 不可用")
            }
        })
        ZRouter.open(SILENT_PAGE)
    }

    companion object {
        const val SILENT_PAGE = "http://face.brivitro.com/silent/index.html"
    }
}
