/*
 * Refreshes the media library after a screenshot is saved to the given path. Invoking the callback
 * starts a media scan of that single file. When the scan finishes, the scanner's callback passes
 * the resulting URI to notifyScanFileResult, which logs it and broadcasts a scan-file intent
 * carrying that URI.
 */
package com.brivitro.framework.zim.ui.chat.screenshot

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import logging.Logger

/**
 * 保存图片回调，保存成功后刷新媒体媒体库.
 */
private class ScreenshotSaveImageCallback(
    private val activity: ZIMScreenshotPreviewActivity,
    private val path: String
) : () -> Unit {

    override fun invoke() {
        scanFile()
    }

    private fun scanFile() {
        // A null MIME type array lets the scanner infer the type from the file extension. The
        // completion lambda receives the scanned path and its content URI, and the URI is null if
        // the scan failed.
        MediaScannerConnection.scanFile(
            activity.contextOf(),
            arrayOf(path),
            null
        ) { scannedPath, uri ->
            // 刷新完媒体库后，通过广播的方式通知媒体库图片的 url
            notifyScanFileResult(activity, scannedPath, uri)
        }
    }

    companion object {

        /**
         * 刷新媒体库后，通过广播的方式通知媒体库图片的 url
         */
        internal fun notifyScanFileResult(
            activity: ZIMScreenshotPreviewActivity,
            path: String?,
            uri: Uri?
        ) {
            sendMediaScanBroadcast(activity, path, uri)
        }

        private fun sendMediaScanBroadcast(
            activity: ZIMScreenshotPreviewActivity,
            @Suppress("UNUSED_PARAMETER") path: String?,
            uri: Uri?
        ) {
            Logger.log("ZIMScreenshotPreviewActivity, saveImage called scanFile return uri=$uri")
            val intent = Intent()
            intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
            // When the scan failed the URI is null, and the broadcast is still sent, without data.
            intent.data = uri
            activity.contextOf().sendBroadcast(intent)
        }
    }
}
