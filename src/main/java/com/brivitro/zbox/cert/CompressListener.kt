/*
 * Receives the result of a Luban compression started by PassportRecognitionActivity.compressImage.
 * On success it passes the file's absolute path back to the activity on the main dispatcher, using
 * the SDK scope. A start, a null file or an error is only logged.
 */
package com.brivitro.zbox.cert

import com.brivitro.zbox.sso.sdk.SSOSdk

import java.io.File

import logging.Logger2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import top.zibin.luban.OnCompressListener

/**
 * <p>
 *  压缩图片结果回调
 * </p>
 */
class CompressListener(private val activity: PassportRecognitionActivity) : OnCompressListener {

    override fun onStart() {
        Logger2.instance.info("compressImage onStart")

    }

    override fun onSuccess(file: File?) {
        // A null file shows nothing and only writes a log line.
        file?.run {
            // 回到主线程展示压缩后的图片
            SSOSdk.instance.getScope().launch(Dispatchers.Main) {
                activity.showCertImage(absolutePath)
            }
        } ?: let {
            Logger2.instance.info("compressImage onStart result")
        }

    }

    override fun onError(e: Throwable?) {
        Logger2.instance.error("compressImage e := ${e?.message}")

    }


}
