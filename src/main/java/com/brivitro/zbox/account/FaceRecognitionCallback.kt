/*
 * Routes a face recognition result: success opens the approval web page with the activity's apply
 * type and the returned face action, and failure shows a timeout confirm dialog whose callback
 * gets this instance.
 */
package com.brivitro.zbox.account

import com.brivitro.framework.ui.ui.R
import com.brivitro.router.ZRouter
import com.brivitro.zbox.account.AccountApplyActivity
import xs.FaceCallback

class FaceRecognitionCallback(private val activity: AccountApplyActivity) : FaceCallback<String> {
    override fun onSuccess(result: String?) {
        openApprovalPage(result)
    }

    override fun onFailure(msg: String?) { // 人脸刷脸超时
        activity.showConfirmDialog(activity.getString(R.string.upload_face_title),
                activity.getString(R.string.face_recognition_timeout), FaceTimeoutCallback(this))
    }

    /**
     * A null faceAction goes into the query as the text "null".
     */
    fun openApprovalPage(faceAction: String?) {
        ZRouter.open("https://sso.portal.example/sdk/account/approval/index.html" +
                "?apply_type=${activity.applyType()}" +
                "&face_action=${faceAction}")
    }
}
