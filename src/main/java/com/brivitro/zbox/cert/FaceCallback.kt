/*
 * Handles the result of a face recognition step for PassportConfirmActivity. On success it opens
 * the approval web page through ZRouter, with the face result and the activity's certificate data
 * as query parameters. On a timeout it shows a tip dialog, and the dialog's retry listener is
 * given this callback.
 */
package com.brivitro.zbox.cert

import callback.ResultCallback
import com.brivitro.framework.ui.ui.R
import com.brivitro.router.ZRouter
import java.net.URLEncoder

class FaceCallback(private val activity: PassportConfirmActivity) : ResultCallback<String> {

    override fun onSuccess(result: String?) {
        openApprovalPage(result)
    }

    override fun onTimeout(msg: String?) {
        activity.showTipDialog(
            activity.getString(R.string.upload_face_title),
            activity.getString(R.string.face_recognition_timeout),
            TimeoutRetryListener(this)
        )
    }

    private fun openApprovalPage(faceAction: String?) {
        ZRouter.open(
            StringBuilder("https://sso.portal.example/sdk/account/approval/index.html?").apply {
                // Both apply blocks work on the same StringBuilder, so apply_type comes first and
                // the other parameters follow in this order. Each value is interpolated into a
                // string before URL encoding, so a null goes in as the text null.
                append("apply_type=foreign_type").apply {
                    append("&face_action=${URLEncoder.encode("$faceAction", "UTF-8")}")
                    append("&type=${URLEncoder.encode("${activity.certPath.type.get()}", "UTF-8")}")
                    append("&path=${URLEncoder.encode("${activity.triggerCompressImage()}", "UTF-8")}")
                    append("&name=${URLEncoder.encode("${activity.certPath.name.get()}", "UTF-8")}")
                    append("&id=${URLEncoder.encode("${activity.certPath.id.get()}", "UTF-8")}")
                }
            }.toString()
        )
    }


}
