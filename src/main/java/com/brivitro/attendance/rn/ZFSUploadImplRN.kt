/*
 * Exposes an "upload" window method that sends a local file to a file server in two network steps.
 * It reads appId, path, ext and public from the request's JSON and checks that the file exists. It
 * then fetches an upload token from the SSO base URL's /getUploadST endpoint. performUpload signs
 * a timestamp and nonce with that token and posts a multipart form with the file to the upload
 * host. handleUploadFileResult turns the response into a one-entry map keyed "url". Validation
 * failures, ErrorConsumer errors and caught exceptions all end in onCallBackError, which wraps the
 * message in a ZMASError. Both requests are observed on the Android main thread.
 */
package com.brivitro.attendance.rn

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.annotation.Keep
import logging.Logger
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.component.BuildConfigs
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest
import com.brivitro.utils.NonceUtils
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.file.bean.UpLoadFileBean
import com.brivitro.zbox.sso.bean.UpLoadTokenBean
import com.brivitro.zbox.sso.exception.ApiException
import com.brivitro.zbox.sso.network.ApiClient
import com.brivitro.zbox.sso.sdk.SSOSdk
import consumer.ErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.HashMap
import json.JsonUtils
import nt.SignatureUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 文件上传
 */
@Keep
@ZMASWindowApi(name = "ZWindowZFSUpload")
class ZFSUploadImplRN {
    //上传实现
    @SuppressLint("CheckResult")
    @ZMASWindowMethod(name = "upload")
    fun upload(windowRequest: ZMASWindowRequest<Any>, apiCallBack: ZMASWindowApiCallBack<HashMap<String, String>>) {
        // This catch only sees exceptions thrown while parsing and setting up the subscription.
        // Errors that arrive later from the token request go to the ErrorConsumer instead.
        try {
            // A null result from JsonUtils is reported as a parameter error, and no request is
            // made.
            val params = JsonUtils.fromJson(windowRequest.params, JSONObject::class.java)
            if (null == params) {
                onCallBackError(apiCallBack, "请求参数异常")
                return
            }
            // TextUtils.isEmpty treats null and "" alike. The first missing field stops the call
            // with its own message, and the token request never starts.
            val appId = params.getString("appId")
            if (TextUtils.isEmpty(appId)) {
                onCallBackError(apiCallBack, "appId不能为空")
                return
            }
            val path = params.getString("path")
            if (TextUtils.isEmpty(path)) {
                onCallBackError(apiCallBack, "path不能为空")
                return
            }
            val ext = params.getString("ext")
            if (TextUtils.isEmpty(ext)) {
                onCallBackError(apiCallBack, "ext不能为空")
                return
            }
            // Fastjson's getBoolean returns null for a missing key, so an absent "public" means a
            // private upload.
            val isPublic = params.getBoolean("public") ?: false
            val file = File(path)
            // Only existence is checked here, so a missing file fails before any network call.
            if (!file.exists()) {
                onCallBackError(apiCallBack, "文件不存在")
                return
            }
            // The token URL is the SSO config's base URL plus /getUploadST. The response goes
            // through ResponseTransformer and is handled on the main thread.
            ApiClient.getInstance().getUploadToken(SSOSdk.getConfig().getBaseUrl() + "/getUploadST", appId)
                .compose(ResponseTransformer.transformer())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {
                        // The token bean is handed on, with this instance as owner, so later
                        // errors are reported through the same onCallBackError.
                        performUpload(ext, isPublic, file, appId, this, apiCallBack, it)
                    },
                    object: ErrorConsumer<Throwable>() {
                        // If the token request fails, its message goes to the caller and is
                        // logged, and performUpload is never reached.
                        override fun onError(e: ApiException) {
                            onCallBackError(apiCallBack, e.message)
                            Logger.e("ZFSUploadImplRN", "upload: ${e.message}")
                        }
                    }
                )
        } catch (e: Exception) {
            onCallBackError(apiCallBack, "上传失败，请稍后再试")
            Logger.e("ZFSUploadImplRN", "upload: ${e.message}")
        }
    }

    //上传接口回调处理
    private fun handleUploadFileResult(isPublic: Boolean, callback: ZMASWindowApiCallBack<HashMap<String, String>>, owner: ZFSUploadImplRN, bean: UpLoadFileBean) {
        // The status flag decides between success and failure. On success the map always holds
        // exactly one key, "url".
        if (bean.isStatus) {
            val map = HashMap<String, String>()
            // Public uploads return the server URL. Private uploads put the returned file name
            // under the same "url" key.
            if (isPublic) {
                map["url"] = bean.result.url
            } else {
                // A null result here yields an empty string rather than an exception.
                map["url"] = bean.result?.fileName ?: ""
            }
            callback.onCall(map, true)
        } else {
            // The server's own message is forwarded when status is false.
            owner.onCallBackError(callback, bean.message)
        }
    }

    //使用Token上传文件
    private fun performUpload(ext: String, isPublic: Boolean, file: File, appId: String, owner: ZFSUploadImplRN, callback: ZMASWindowApiCallBack<HashMap<String, String>>, bean: UpLoadTokenBean) {
        // The timestamp (milliseconds as a string) and a fresh nonce are both sent as form fields
        // and also fed into the signature, so each upload carries its own pair.
        val timestamp = System.currentTimeMillis().toString()
        val nonce = NonceUtils.create()
        try {
            // The signature is computed from timestamp, nonce and the upload token in that order.
            // The token itself is also sent as upload_token.
            val signature = SignatureUtils.sign(timestamp, nonce, bean.result)
            // The group field is "public" or "private" from isPublic. The filename field is the
            // File's name only, not its full path.
            val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ext", ext)
                .addFormDataPart("group", if (isPublic) "public" else "private")
                .addFormDataPart("filename", file.name)
                .addFormDataPart("appid", appId)
                .addFormDataPart("signature", signature)
                .addFormDataPart("nonce", nonce)
                .addFormDataPart("timestamp", timestamp)
                .addFormDataPart("upload_token", bean.result)
            //文件
            val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            // The file part is named "uploadfile", uses the file's name, and takes its body from
            // the file.
            multipartBuilder.addFormDataPart("uploadfile", file.name, fileBody)
            // The upload goes to BuildConfigs' upload host plus /UploadFile. It passes the built
            // body's list of parts rather than the body itself.
            ApiClient.getInstance().uploadFile("${BuildConfigs.getFileUploadHost()}/UploadFile", multipartBuilder.build().parts())
                .compose(ResponseTransformer.transformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The upload response is handled on the main thread, like the token
                        // response.
                        handleUploadFileResult(isPublic, callback, owner, it)
                    },
                    object: ErrorConsumer<Throwable>() {
                        override fun onError(e: ApiException) {
                            owner.onCallBackError(callback, e.message)
                            Logger.e("ZFSUploadImplRN", "upload: ${e.message}")
                        }
                    }
                )
        } catch (e: Exception) {
            // This covers synchronous failures such as signing or building the form, and reports a
            // generic retry-later message.
            owner.onCallBackError(callback, "上传失败，请稍后再试")
            Logger.e("ZFSUploadImplRN", "upload: ${e.message}")
        }
    }

    /**
     * msg may be null. Only the message of the ZMASError is set before it is passed to onError.
     */
    private fun onCallBackError(callback: ZMASWindowApiCallBack<HashMap<String, String>>, msg: String?) {
        val result = ZMASError()
        result.message = msg
        callback.onError(result)
    }
}
