/*
 * Backs a media preview screen with forward, save, share and OCR actions for one image or video
 * message. Forward, save and share branch on isVideo, then find a file path in a fixed order: the
 * local file first, then a download by fileId, then a download by a positive localId. The path is
 * handed to an internal worker method. File copies, video parsing and OCR encoding run on
 * viewModelScope's IO dispatcher and switch to Main for toasts and routing, so that work is tied
 * to this ViewModel's lifetime. Saved files are passed to the media scanner through the two
 * top-level functions at the end.
 */
package com.brivitro.framework.zim.ui.chat.preview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseFastJsonObject
import com.brivitro.framework.zim.network.runSafely
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.network.urlEncode
import com.brivitro.framework.zim.sdk.SdkLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.manager.FileLoadAdapter
import com.brivitro.framework.zim.sdk.manager.FileLoadResultInfo
import com.brivitro.framework.zim.sdk.manager.ImageLoadAdapter
import com.brivitro.framework.zim.sdk.manager.ImageLoadResultInfo
import com.brivitro.framework.zim.sdk.message.content.ZIMImageContent
import com.brivitro.framework.zim.sdk.message.content.ZIMVideoContent
import com.brivitro.framework.zim.ui.base.ZIMUIViewModel
import com.brivitro.framework.zim.ui.event.ZIMMessageMutualEvent
import com.brivitro.framework.zim.ui.model.MediaMessageInfo
import com.brivitro.framework.zim.ui.model.ShareMediaInfo
import com.brivitro.framework.zim.ui.util.UriUtil
import com.brivitro.router.ZRouter
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import th.ImageSizeReader
import logging.Logger
import uh.UIProvider
import ye.Base64Utils
import ye.FileUtils

/**
 * Holds no state besides maxImageBytes; every action takes the caller's Context and uses it for
 * toasts, sharing and resolving content.
 */
class ZIMMediaPreviewViewModel : ZIMUIViewModel() {

  /**
   * 图片大小超过该值（1M）时先压缩再编码
   */
  @JvmField
  val maxImageBytes = 1048576

  /**
   * 分享的文件大小上限为10M，超过时提示并返回true
   */
  private fun checkFileTooLarge(context: Context, filePath: String): Boolean {
    // 10485760 is 10 × 1048576; File.length() returns 0 for a missing path, so a missing file
    // passes this check.
    if (File(filePath).length() > 10485760L) {
      UIProvider.getToastProvider().show(context, "分享的文件不能超过10M")
      return true
    }
    return false
  }

  /**
   * 将图片转为Base64，超过上限的图片先按比例缩小
   */
  private fun getImageBase64(path: String): String {
    try {
      val file = File(path)
      if (!file.exists()) return ""
      // Compares the file's stored size, not its decoded size: a 3 MB file gives about 3.0 and is
      // scaled, while a 900 KB file gives about 0.86 and is encoded unchanged.
      return if (file.length().toDouble() / maxImageBytes > 1.0) {
        // decodeFile returns null for a file it cannot decode; the dereference below then throws,
        // and the catch turns that into an empty string.
        val bitmap = BitmapFactory.decodeFile(path)
        val width = bitmap.width
        val height = bitmap.height
        // The square root is taken because the scale applies to both sides. For example, a
        // 4000×3000 ARGB bitmap has 48,000,000 bytes, which gives a ratio of about 0.0218 and a
        // scale of about 0.148. The result is about 591×443, roughly 1,047,000 bytes.
        val scale = Math.sqrt((maxImageBytes.toFloat() / bitmap.byteCount).toDouble()).toFloat()
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        val bitmapCompressTemp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        val baos = ByteArrayOutputStream()
        // Re-encodes as JPEG at quality 100 whatever the source format, so a scaled PNG is also
        // sent as JPEG bytes.
        bitmapCompressTemp.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val bitmapCompressData = baos.toByteArray()
        Base64Utils.encode(bitmapCompressData)
      } else {
        Base64Utils.encodeBase64File(path)
      }
    } catch (e: Exception) {
      Logger.e("ZIMMediaPreviewViewModel, e := " + e.message)
    }
    // Reached only after an exception; a missing file returns the empty string earlier, so callers
    // get the same empty string in both cases.
    return ""
  }

  /**
   * 转发消息，目前仅支持单条
   */
  fun forwardMedia(context: Context, mediaPreviewInfo: MediaMessageInfo) {
    // 优先使用消息实体转发
    if (mediaPreviewInfo.messageInfoEntry != null) {
      // With a message entity, the whole message is forwarded, and the path lookup and content
      // building below are skipped.
      ZIMMessageMutualEvent.forwardMessage(mediaPreviewInfo.messageInfoEntry!!)
      return
    }
    if (mediaPreviewInfo.isVideo) {
      forwardVideo(context, mediaPreviewInfo)
    } else {
      forwardImage(context, mediaPreviewInfo)
    }
  }

  /**
   * 转发普通图片消息
   */
  private fun forwardImage(context: Context, mediaPreviewInfo: MediaMessageInfo) {
    if (mediaPreviewInfo.isLocalFile) {
      forwardImageInternal(mediaPreviewInfo.localPath ?: "")
      return
    }
    if (mediaPreviewInfo.fileId.isNotEmpty()) {
      // The forward happens only in onSuccess with a non-null path; this code overrides no other
      // callback, so a failed load forwards nothing and shows no message.
      ZIMSDK.getImageLoadManager().loadImage(mediaPreviewInfo.fileId, callback = object : ImageLoadAdapter() {
        override fun onSuccess(loadResultInfo: ImageLoadResultInfo?) {
          loadResultInfo?.path?.let {
            forwardImageInternal(it)
          }
        }
      })
      return
    }
    if (mediaPreviewInfo.localId > 0L) {
      ZIMSDK.getImageLoadManager().loadImageByLocalId(mediaPreviewInfo.localId, callback = object : ImageLoadAdapter() {
        override fun onSuccess(loadResultInfo: ImageLoadResultInfo?) {
          loadResultInfo?.path?.let {
            forwardImageInternal(it)
          }
        }
      })
    }
  }

  /**
   * 转发普通Image消息
   */
  private fun forwardImageInternal(localPath: String) {
    val imageSize = ImageSizeReader.getImageSize(localPath)
    val imageBody = ZIMImageContent(
      width = imageSize.x, height = imageSize.y, localOriginPath = localPath
    )
    // The router receives a JSON array with one object holding the serialized content (or an empty
    // string if serialization yields null) and a messageType; one entry matches
    // forwardType=single.
    val messages = JSONArray().apply {
      put(JSONObject().apply {
        put("content", imageBody.toJsonString() ?: "")
        put("messageType", 5)
      })
    }.toString()
    // The messages array is URL-encoded because it travels as a query parameter; the digest is
    // appended as it is returned.
    ZRouter.open("https://com.brivitro.im.handler.MessageForwardHandler?forwardType=single&messages=${
      messages.urlEncode()
    }&digest=${imageBody.digest()}")
  }

  /**
   * 转发视频消息
   */
  private fun forwardVideo(context: Context, mediaPreviewInfo: MediaMessageInfo) {
    if (mediaPreviewInfo.isLocalFile) {
      forwardVideoInternal(context, mediaPreviewInfo.localPath ?: "")
      return
    }
    if (mediaPreviewInfo.fileId.isNotEmpty()) {
      ZIMSDK.getFileLoadManager().downloadFile(mediaPreviewInfo.fileId, object : FileLoadAdapter() {
        override fun onSuccess(loadResultInfo: FileLoadResultInfo?) {
          loadResultInfo?.path?.let {
            forwardVideoInternal(context, it)
          }
        }
      })
      return
    }
    if (mediaPreviewInfo.localId > 0L) {
      ZIMSDK.getFileLoadManager().downloadFileByLocalId(mediaPreviewInfo.localId, object : FileLoadAdapter() {
        override fun onSuccess(loadResultInfo: FileLoadResultInfo?) {
          loadResultInfo?.path?.let {
            forwardVideoInternal(context, it)
          }
        }
      })
    }
  }

  /**
   * 转发视频消息-Video
   */
  private fun forwardVideoInternal(context: Context, filePath: String) {
    // Resolved on the calling thread before any coroutine starts; a null uri ends the forward with
    // a toast.
    val fileUri = UriUtil.getFileUri(context.contentResolver, filePath)
    if (fileUri == null) {
      UIProvider.getToastProvider().show(context, "视频内容无法识别，请稍候重试")
      return
    }
    viewModelScope.launch(Dispatchers.IO) {
      // Building the video content from the uri runs on IO; the result is only read on Main.
      val videoContent = ZIMVideoContent.fromUri(context, fileUri, filePath)
      withContext(Dispatchers.Main) {
        // A missing cover path cancels the forward; return@withContext leaves the Main block, and
        // the coroutine then ends because nothing follows it.
        if (videoContent.localCoverPath.isNullOrEmpty()) {
          UIProvider.getToastProvider().show(context, "获取缩略图失败，请稍候重试")
          return@withContext
        }
        val messages = JSONArray().apply {
          put(JSONObject().apply {
            put("content", videoContent.toJsonString() ?: "")
            put("messageType", 3)
          })
        }.toString()
        ZRouter.open("https://com.brivitro.im.handler.MessageForwardHandler?forwardType=single&messages=${
          messages.urlEncode()
        }&digest=${videoContent.digest()}")
      }
    }
  }

  /**
   * 保存多媒体消息
   */
  fun saveMedia(context: Context, mediaPreviewInfo: MediaMessageInfo) {
    if (mediaPreviewInfo.isVideo) {
      saveVideo(context, mediaPreviewInfo)
    } else {
      saveImage(context, mediaPreviewInfo)
    }
  }

  /**
   * 保存普通图片
   */
  private fun saveImage(context: Context, mediaPreviewInfo: MediaMessageInfo) {
    // Captured before the asynchronous load, so the callbacks below use the value as it was when
    // saving started.
    val isGif = mediaPreviewInfo.isGif
    if (mediaPreviewInfo.isLocalFile) {
      saveImageInternal(context, mediaPreviewInfo.localPath ?: "", isGif)
      return
    }
    val fileId = mediaPreviewInfo.fileId
    if (fileId.isNotEmpty()) {
      ZIMSDK.getImageLoadManager().loadImage(fileId, callback = object : ImageLoadAdapter() {
        override fun onSuccess(loadResultInfo: ImageLoadResultInfo?) {
          loadResultInfo?.path?.let {
            saveImageInternal(context, it, isGif)
          }
        }
      })
      return
    }
    if (mediaPreviewInfo.localId > 0L) {
      ZIMSDK.getImageLoadManager().loadImageByLocalId(mediaPreviewInfo.localId, callback = object : ImageLoadAdapter() {
        override fun onSuccess(loadResultInfo: ImageLoadResultInfo?) {
          loadResultInfo?.path?.let {
            saveImageInternal(context, it, isGif)
          }
        }
      })
      return
    }
    // Reached only when the item is not local and has neither a fileId nor a positive localId.
    UIProvider.getToastProvider().show(context, "保存失败")
  }

  /**
   * 保存本地图片
   */
  private fun saveImageInternal(context: Context, localPicPath: String, isGif: Boolean = false) {
    val imageDir = ZIMSDK.getFilePathManager().getImageDir()
    // The destination name is built before copying; only the extension depends on isGif, because
    // the bytes are copied unchanged.
    val filePath = ZIMSDK.getFilePathManager().createFilePath(imageDir, "IMG_", if (!isGif) "png" else "gif")
    viewModelScope.launch(Dispatchers.IO) {
      // copyTo with overwrite true replaces an existing target; runCatching turns any failure,
      // such as an empty or missing source path, into false.
      val result = runCatching { File(localPicPath).copyTo(File(filePath), true) }.isSuccess
      withContext(Dispatchers.Main) {
        if (result) {
          // The scan registers the new file for the gallery; the success toast with the full path
          // is shown after the scan call.
          runSafely {
            scanFileAndBroadcast(
              context,
              filePath,
              "ZIMMediaPreviewViewModel, saveImageInternal called scanFile return uri="
            )
          }
          UIProvider.getToastProvider().show(context, "已保存到$filePath")
        } else {
          UIProvider.getToastProvider().show(context, "保存失败")
        }
      }
    }
  }

  /**
   * 保存消息中的视频
   */
  private fun saveVideo(context: Context, mediaPreviewInfo: MediaMessageInfo) {
    if (mediaPreviewInfo.isLocalFile) {
      saveVideoInternal(context, mediaPreviewInfo.localPath ?: "")
      return
    }
    val fileId = mediaPreviewInfo.fileId
    if (fileId.isNotEmpty()) {
      ZIMSDK.getFileLoadManager().downloadFile(fileId, object : FileLoadAdapter() {
        override fun onSuccess(loadResultInfo: FileLoadResultInfo?) {
          loadResultInfo?.path?.let {
            saveVideoInternal(context, it)
          }
        }
      })
      return
    }
    if (mediaPreviewInfo.localId > 0L) {
      ZIMSDK.getFileLoadManager().downloadFileByLocalId(mediaPreviewInfo.localId, object : FileLoadAdapter() {
        override fun onSuccess(loadResultInfo: FileLoadResultInfo?) {
          loadResultInfo?.path?.let {
            saveVideoInternal(context, it)
          }
        }
      })
      return
    }
    UIProvider.getToastProvider().show(context, "保存失败")
  }

  /**
   * 保存本地视频
   */
  private fun saveVideoInternal(context: Context, localFilePath: String) {
    val videoDir = ZIMSDK.getFilePathManager().getVideoDir()
    // Every saved video gets the VID_ prefix and an mp4 extension in the video directory, whatever
    // the source file's name.
    val filePath = ZIMSDK.getFilePathManager().createFilePath(videoDir, "VID_", "mp4")
    viewModelScope.launch(Dispatchers.IO) {
      val result = runCatching { File(localFilePath).copyTo(File(filePath), true) }.isSuccess
      withContext(Dispatchers.Main) {
        if (result) {
          runSafely {
            scanFileAndBroadcast(
              context,
              filePath,
              "ZIMMediaPreviewViewModel, saveVideoInternal called scanFile return uri="
            )
          }
          UIProvider.getToastProvider().show(context, "已保存到$filePath")
        } else {
          UIProvider.getToastProvider().show(context, "保存失败")
        }
      }
    }
  }

  /**
   * 分享图片或视频，类型0表示图片，1表示视频
   */
  fun shareMedia(context: Context, mediaPreviewInfo: MediaMessageInfo) {
    if (mediaPreviewInfo.isVideo) {
      shareVideo(context, mediaPreviewInfo)
    } else {
      shareImage(context, mediaPreviewInfo)
    }
  }

  /**
   * 分享图片
   */
  private fun shareImage(
    context: Context, mediaPreviewInfo: MediaMessageInfo
  ) {
    // Sharing checks whether originPath exists rather than isLocalFile, so an item whose
    // originPath is absent falls through to the download branches.
    val fileExists = FileUtils.isFileExists(mediaPreviewInfo.originPath)
    if (fileExists) {
      // An oversized file has already shown its toast inside checkFileTooLarge; returning here
      // also skips the download fallbacks.
      if (checkFileTooLarge(context, mediaPreviewInfo.originPath ?: "")) return
      // A locally found image is shared without Base64 data; only the downloaded images below
      // carry it.
      UIProvider.getShareProvider()?.share(
        context, ShareMediaInfo(
          mediaPreviewInfo.originPath, mediaPreviewInfo.title
        ), 0
      )
      return
    }
    if (mediaPreviewInfo.fileId.isNotEmpty()) {
      ZIMSDK.getImageLoadManager().loadImage(mediaPreviewInfo.fileId, callback = object : ImageLoadAdapter() {
        override fun onSuccess(loadResultInfo: ImageLoadResultInfo?) {
          loadResultInfo?.path?.let {
            // return@let skips only the share; the oversized toast has already been shown.
            if (checkFileTooLarge(context, it)) return@let
            UIProvider.getShareProvider()?.share(
              context, ShareMediaInfo(
                it, mediaPreviewInfo.title, getImageBase64(it)
              ), 0
            )
          }
        }
      })
      return
    }
    if (mediaPreviewInfo.localId > 0L) {
      ZIMSDK.getImageLoadManager().loadImageByLocalId(mediaPreviewInfo.localId, callback = object : ImageLoadAdapter() {
        override fun onSuccess(loadResultInfo: ImageLoadResultInfo?) {
          loadResultInfo?.path?.let {
            if (checkFileTooLarge(context, it)) return@let
            UIProvider.getShareProvider()?.share(
              context, ShareMediaInfo(
                it, mediaPreviewInfo.title, getImageBase64(it)
              ), 0
            )
          }
        }
      })
      return
    }
    UIProvider.getToastProvider().show(context, "分享失败")
  }

  /**
   * 分享视频
   */
  private fun shareVideo(
    context: Context, mediaPreviewInfo: MediaMessageInfo
  ) {
    val fileExists = FileUtils.isFileExists(mediaPreviewInfo.originPath)
    if (fileExists) {
      if (checkFileTooLarge(context, mediaPreviewInfo.originPath ?: "")) return
      // Videos pass the item's thumbnail as the third field instead of Base64 data, in the local
      // and downloaded cases alike.
      UIProvider.getShareProvider()?.share(
        context, ShareMediaInfo(
          mediaPreviewInfo.originPath, mediaPreviewInfo.title, mediaPreviewInfo.thumbnail
        ), 1
      )
      return
    }
    if (mediaPreviewInfo.fileId.isNotEmpty()) {
      ZIMSDK.getFileLoadManager().downloadFile(mediaPreviewInfo.fileId, object : FileLoadAdapter() {
        override fun onSuccess(loadResultInfo: FileLoadResultInfo?) {
          loadResultInfo?.path?.let {
            if (checkFileTooLarge(context, it)) return@let
            UIProvider.getShareProvider()?.share(
              context, ShareMediaInfo(
                it, mediaPreviewInfo.title, mediaPreviewInfo.thumbnail
              ), 1
            )
          }
        }
      })
      return
    }
    if (mediaPreviewInfo.localId > 0L) {
      ZIMSDK.getFileLoadManager().downloadFileByLocalId(mediaPreviewInfo.localId, object : FileLoadAdapter() {
        override fun onSuccess(loadResultInfo: FileLoadResultInfo?) {
          loadResultInfo?.path?.let {
            if (checkFileTooLarge(context, it)) return@let
            UIProvider.getShareProvider()?.share(
              context, ShareMediaInfo(
                it, mediaPreviewInfo.title, mediaPreviewInfo.thumbnail
              ), 1
            )
          }
        }
      })
      return
    }
    // Reached only when originPath is missing and the item has neither a fileId nor a positive
    // localId.
    UIProvider.getToastProvider().show(context, "分享失败")
  }

  /**
   * 图片ocr识别
   * @param id 图片id
   * @param path 图片路径
   */
  fun startImageOcr(id: String, path: String): MutableLiveData<StringBuffer> {
    // Each call returns a new LiveData before the request completes; observers get one value when
    // the API callback runs.
    val ocrImageLiveData = MutableLiveData<StringBuffer>()
    val stringBuffer = StringBuffer()
    // Encoding runs on IO; a missing or unreadable path sends an empty string as the image data.
    viewModelScope.launch(Dispatchers.IO) {
      ZIMSDK.getApiService().startImageOcr(id, getImageBase64(path)) { result: String?, e: ZIMApiException? ->
        if (!result.isNullOrEmpty()) {
          SdkLogger.d("startImageOcr post result $result")
          val jsonObj = result.parseFastJsonObject()
          val dataArr = jsonObj?.optJSONArray("imageTexts")
          dataArr?.let {
            for (i in 0 until it.length()) {
              it.optJSONObject(i)?.let { textObj ->
                stringBuffer.append(textObj.optString("text"))
              }
            }
          }
        }
        // Set even when result is empty or e is non-null, so observers always get a buffer,
        // possibly empty, and the error itself is not passed on.
        ocrImageLiveData.value = stringBuffer
      }
    }
    return ocrImageLiveData
  }
}

/**
 * 保存多媒体文件后通知相册扫描
 */
private fun scanFileAndBroadcast(context: Context, filePath: String, message: String) {
  // The scanner's callback supplies the content uri, which may be null; it is logged and broadcast
  // unchanged.
  MediaScannerConnection.scanFile(context, arrayOf(filePath), null) { _, uri: Uri? ->
    broadcastScanResult(context, message, uri)
  }
}

private fun broadcastScanResult(context: Context, message: String, uri: Uri?) {
  // The message is a caller-supplied prefix, so the log line shows which save path triggered the
  // scan, followed by the uri.
  Logger.d(message + uri)
  val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
  mediaScanIntent.data = uri
  // The broadcast is sent after the scan completes, with the uri from the scan as data rather than
  // the file path.
  context.sendBroadcast(mediaScanIntent)
}
