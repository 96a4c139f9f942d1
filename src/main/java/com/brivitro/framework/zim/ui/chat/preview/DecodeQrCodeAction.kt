/*
 * Decodes a QR code from the preview bitmap inside a coroutine and logs the decoded text, which
 * may be null. It then hands the result, key and media info to updateDecodeResult.
 */
package com.brivitro.framework.zim.ui.chat.preview

import android.graphics.Bitmap

import com.brivitro.framework.zim.ui.model.MediaMessageInfo
import com.brivitro.framework.zim.ui.util.QrCodeDecoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logging.Logger2

internal class DecodeQrCodeAction(
    private val bitmap: Bitmap,
    private val activity: ZIMMediaPreviewActivity,
    private val key: String,
    private val mediaPreviewInfo: MediaMessageInfo,
) {

    suspend operator fun invoke() {
        val result = QrCodeDecoder.decode(bitmap)
        Logger2.log("ZIMMediaPreviewActivity decodeQrCode called result is ${result?.text}")
        // Only the result delivery is moved to the main dispatcher; decoding stays on the caller's
        // context.
        withContext(Dispatchers.Main) {
            updateDecodeResult(activity, key, result, mediaPreviewInfo)
        }
    }
}
