/*
 * Helpers for a camera-monitoring screen: storage-permission gating, gallery and recording paths,
 * view sizing, date formatting, token building, and network calls to a backend chosen by
 * getBaseUrl. requestPlayErrorInfo and requestPlayInfo read the JSON cached under "playInfo" in
 * ZBoxSharedStore, and requestPlayInfo writes an updated copy back, so later readers see the
 * refreshed live or playback fields. sendPtzCommand and sendPtzStop share lastPtzCommand: a
 * command is sent only when it differs from the previous one, and a stop clears it so the same
 * command can be sent again. Every request drops null parameters through withoutNulls before
 * posting.
 */
package com.brivitro.zbox.monitor.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.collection.ArrayMap

import bb.PermissionManager

import com.brivitro.framework.ui.dialog.ZTPDialog
import com.brivitro.zbox.monitor.R
import com.brivitro.zbox.monitor.ZBoxLog
import com.brivitro.zbox.monitor.bean.ErrorCodeInfoBean
import com.brivitro.zbox.monitor.bean.PlayInfo
import com.brivitro.zbox.monitor.bean.VideoPlayback
import com.brivitro.zbox.monitor.bean.VideoRealInfo
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk

import store.ZBoxSharedStore

import json.JsonUtil2

import util.DensityUtil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.regex.Pattern

object ZBoxPlayUtils {
    /**
     * Resolved once when the object is first used; videoPath and picturesPath are both built from
     * it as fallbacks for getGalleryPath.
     */
    private val dcimPath: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path
    private val videoPath: String by lazy { dcimPath + "/Records/" }
    internal val picturesPath: String = dcimPath + "/Pictures/"
    const val DAV_SUFFIX = ".dav"

    /**
     * 上一次发送的云台命令，相同命令不重复发送
     */
    var lastPtzCommand: String = ""

    /**
     * When ok is null, pressing the button opens this app's system details page, built from a
     * package-scheme Uri of the activity's package name; otherwise ok replaces that navigation.
     * The dialog is always dismissed first and is shown as non-cancelable.
     */
    private fun showSettingsDialog(
            activity: Activity,
            msg: String,
            title: String = "权限申请",
            ok: (() -> Unit)? = null
    ) {
        ZTPDialog.Builder(activity).setTitle(title).setMessage(msg).setPositiveButton("前往设置") { dialog ->
            dialog.dismiss()
            if (ok != null) {
                ok()
            } else { // 跳转到设置界面
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                activity.startActivity(intent)
            }
        }.setCancelable(false).show()
    }

    /**
     * Both read and write storage are requested together; the callback learns only whether all
     * were granted, and runWithStoragePermission either runs block or explains why it cannot.
     */
    fun requestStoragePermission(context: Activity, message: String, block: () -> Unit) {
        PermissionManager.getInstance().request(context, { isAllGranted ->
            runWithStoragePermission(block, context, message, isAllGranted)
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }


    private fun runWithStoragePermission(
            doAction: () -> Unit,
            activity: Activity,
            msg: String,
            isAllGranted: Boolean
    ) {
        if (isAllGranted) {
            doAction()
        } else {
            // msg names the feature, so the text asks the user to enable storage for that specific
            // function.
            showSettingsDialog(activity, "请在设置中开启存储空间权限，以正常使用${msg}功能")
        }
    }

    /**
     * Takes the DATA column of the last row of the external images query and returns that file's
     * parent directory with a trailing separator, e.g. a last image at /x/DCIM/Camera/a.jpg gives
     * /x/DCIM/Camera/. Any exception while reading is logged and the DCIM Records or Pictures
     * folder is returned instead, chosen by isVideo.
     */
    fun getGalleryPath(context: Context, isVideo: Boolean): String? {
        try {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)
            cursor ?: return ""
            val path = cursor.use {
                val index = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                // The cursor is closed on every path, including when an exception is thrown.
                it.moveToLast()
                it.getString(index)
            }
            return File(path).parent?.plus(File.separator)

        } catch (e: Exception) {
            ZBoxLog.log("getSystemGalleryPath, e:= ${e.message}")
        }
        return if (isVideo) videoPath else picturesPath
    }

    /**
     * 生成录像文件的路径
     */
    fun buildVideoFilePath(it: Context): Array<String> {
        // The 14-digit local timestamp names the file, so two recordings started within the same
        // second get the same path.
        val formatTime = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val rawFilePath = "${getGalleryPath(it, isVideo = true)}$formatTime${DAV_SUFFIX}"
        // Index 0 holds the raw .dav path and index 1 the converted path, which is returned empty
        // here.
        val convertedFilePath = ""
        return arrayOf(rawFilePath, convertedFilePath)
    }

    /**
     * The label starts hidden and reads 1.0X; it is 50x24 dp, centred vertically on the left with
     * a 20 dp start margin, and only its left and top padding are replaced.
     */
    fun createSpeedView(context: Context): TextView {
        return TextView(context).apply {
            tag = "3D"
            text = "1.0X"
            setTextColor(Color.parseColor("#FFFFFF"))
            setBackgroundResource(R.drawable.zbox_threed_bg)
            val params = FrameLayout.LayoutParams(dpToPx(context, 50F), dpToPx(context, 24F))
            visibility = View.GONE
            params.marginStart = dpToPx(context, 20f)
            params.gravity =
                    Gravity.CENTER_VERTICAL or Gravity.LEFT
            layoutParams = params
            setPadding(
                    dpToPx(context, 10F),
                    dpToPx(context, 2F),
                    this.paddingRight,
                    this.paddingBottom
            )
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 50 dp gives 137.5 + 0.5 = 138 px.
     */
    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }


    /**
     * Builds a map from error code to its device-abnormal explanation; a repeated code keeps the
     * last entry. A blank or failed response still calls handler, with an empty map.
     */
    fun fetchErrorMap(sourceType: String?, handler: ((HashMap<String, String>) -> Unit)?) {
        val map = hashMapOf<String, String>()
        requestPlayErrorInfo { errorInfo ->
            if (errorInfo.isNotBlank()) {
                val data = JsonUtil2.fromJson(errorInfo, Array<ErrorCodeInfoBean>::class.java)
                ZBoxLog.log("errorMap data $data")
                data?.forEach {
                    map[it.code] = it.deviceAbnormalExplain
                }
            }
            handler?.invoke(map)
        }

    }

    /**
     * The supplier id comes from the cached play info, defaulting to an empty string; a null
     * network response reaches handler as an empty string.
     */
    fun requestPlayErrorInfo(handler: ((errorCodeStr: String) -> Unit)?) {
        val playInfoCache =
                ZBoxSharedStore.getInstance().getString("playInfo")
        val playInfo = JsonUtil2.fromJson(playInfoCache, ZBoxPlayInfo::class.java)
        val postParams = hashMapOf<String, Any>()
        postParams["supplierId"] = playInfo?.data?.playerId ?: ""
        postParams["sourceType"] = 1
        SSONetwork.post(
                "${getBaseUrl()}api/iot/admin/queryVideoErrorCodeList",
                params = postParams.withoutNulls(),
                callback = { response, _ ->
                    handler?.invoke(response ?: "")
                }
        )
    }

    /**
     * Values are collected as nullable and then filtered, so a missing user name or device field
     * simply leaves that key out of the upload. viewType is "2" for playback and "1" for live, and
     * startTime/endTime are sent only for playback. The response is ignored.
     */
    fun postPlayErrorResult(
            playInfo: PlayInfo?,
            isPlayback: Boolean,
            errorCode: String
    ) {
        playInfo ?: return
        val postParams = linkedMapOf<String, Any?>()
        postParams["appId"] = "Android"
        postParams["nickName"] = SSOSdk.getUserManager().getUserInfo()?.userName
        postParams["deviceId"] = playInfo.deviceId
        postParams["deviceCode"] = playInfo.cameraId
        postParams["deviceName"] = playInfo.cameraName
        postParams["deviceSn"] = playInfo.deviceSn
        postParams["devicePath"] = playInfo.cameraName
        postParams["playUrl"] = getPlayUrl(playInfo, isPlayback)
        postParams["supplierId"] = playInfo.playerId
        postParams["sourceType"] = 1
        postParams["viewType"] = if (isPlayback) "2" else "1"
        postParams["errorCode"] = errorCode
        postParams["status"] = 1
        if (isPlayback) {
            postParams["startTime"] = playInfo.videoPlayback?.beginTime
            postParams["endTime"] = playInfo.videoPlayback?.endTime
        }
        SSONetwork.post(
                "${getBaseUrl()}api/iot/admin/bhVideoExceptionUpload",
                params = postParams.withoutNulls(),
                callback = { _, _ -> }
        )
    }

    /**
     * For playerId 2 the reported URL is the stream source of the playback or live info, or an
     * empty string if absent; for every other player the device serial number is used.
     */
    private fun getPlayUrl(playInfo: PlayInfo, isPlayBack: Boolean): String? {
        return if (playInfo.playerId == 2L) {
            if (isPlayBack) playInfo.videoPlayback?.source ?: "" else playInfo.videoReal?.source ?: ""
        } else {
            playInfo.deviceSn
        }
    }

    /**
     * playType 1 refreshes live info and any other value refreshes playback info. Player 2 fetches
     * it from the server; the others get a locally built playback window with no network call. In
     * both branches the updated object is saved back to the store before handler runs, and an
     * empty message means the update was stored.
     */
    fun requestPlayInfo(handler: ((msg: String) -> Unit)?, playType: Int = 1) {
        val playInfoCache =
                ZBoxSharedStore.getInstance().getString("playInfo")
        val playInfo = JsonUtil2.fromJson(playInfoCache, ZBoxPlayInfo::class.java)
        val postParams = hashMapOf<String, Any>()
        postParams["deviceSn"] = playInfo?.data?.deviceSn ?: ""
        postParams["x-appid"] = "Android"
        postParams["app_id"] = playInfo?.data?.appId ?: "Android"
        postParams["deviceId"] = playInfo?.data?.deviceId ?: ""
        postParams["playType"] = playType
        val isCtcc = playInfo?.data?.playerId == 2L
        if (isCtcc) {
            SSONetwork.post(
                    "${getBaseUrl()}deviceService/newHaveBroadcast",
                    params = postParams.withoutNulls(),
                    callback = { response, error ->
                        if (error == null && !response.isNullOrEmpty()) {
                            val data = playInfo?.data
                            if (playType == 1) {
                                // The parsed response replaces the matching field on the cached
                                // data object, which is then serialized back whole.
                                data?.videoReal = JsonUtil2.fromJson(response, VideoRealInfo::class.java)
                            } else {
                                data?.videoPlayback = JsonUtil2.fromJson(response, VideoPlayback::class.java)
                            }
                            ZBoxSharedStore.getInstance().putString("playInfo", JsonUtil2.toJson(playInfo))
                            handler?.invoke("")
                        } else {
                            handler?.invoke(error?.message ?: "")
                        }
                    }
            )
        } else {
            // Epoch seconds: the window runs from now minus 12 * 3600 = 43200 s (twelve hours) up
            // to now.
            val now = System.currentTimeMillis() / 1000
            playInfo?.data?.videoPlayback = VideoPlayback(
                    playInfo?.data?.deviceSn ?: "",
                    now - 12 * 3600, now
            )
            ZBoxSharedStore.getInstance().putString("playInfo", JsonUtil2.toJson(playInfo))
            handler?.invoke("")
        }



    }

    /**
     * A non-empty zbox.server system property takes priority; otherwise the SSO SDK's test flag
     * picks between the two built-in hosts.
     */
    fun getBaseUrl(): String {
        // the stub server when the setting names one
        System.getProperty("zbox.server")?.takeIf { it.isNotEmpty() }?.let { return it }
        return if (SSOSdk.getInstance().isTestEnvironment()) {
            "https://api-test.example/"
        } else {
            "https://api.example/"
        }
    }

    /**
     * Keeps the last four characters, e.g. "123456" gives "3456"; shorter codes such as "12" are
     * returned whole.
     */
    fun getUserCodeSuffix(): String? {
        val userCode = SSOSdk.getUserManager().getUserCode()
        return if (userCode.length >= 4) {
            userCode.substring(userCode.length - 4)
        } else {
            userCode
        }
    }

    /**
     *   将时间转换为时间戳
     */
    @SuppressLint("SimpleDateFormat")
    fun parseTimeToMillis(s: String): Long {
        // The text must match the year-month-day hour:minute:second pattern and is read in the
        // device's default time zone.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).time
    }

    /**
     *   将时间戳转换时间格式
     */
    // yyyy-MM-dd HH:mm:ss
    fun formatDateTime(milSecond: Long): String {
        val date = Date(milSecond)
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
    }

    /**
     * Formats the instant in the default time zone, so 125000 ms gives "02:05" wherever the zone
     * offset is a whole number of hours.
     */
    fun formatMinSec(milSecond: Long): String {
        val date = Date(milSecond)
        return SimpleDateFormat("mm:ss").format(date)
    }

    /**
     * Uses the default time zone, so the hour field reflects the local clock for that instant.
     */
    fun formatHourMinSec(milSecond: Long): String {
        val date = Date(milSecond)
        return SimpleDateFormat("HH:mm:ss").format(date)
    }

    /**
     * The watermark text is the user name, a hyphen and the last four characters of the user code,
     * e.g. "amy-3456"; without user info the text is empty and nothing is drawn.
     */
    fun applyWatermark(imageView: View?) {
        val username: String = SSOSdk.getUserManager().getUserInfo()?.userName?.let { it + "-" + ZBoxPlayUtils.getUserCodeSuffix() } ?: ""
        val len = username.length
        if (len > 0 && imageView != null) WatermarkUtils.addWatermark(
                imageView, username, Color.parseColor("#00000000")
        )
    }

    fun clearBackground(imageView: View?) {
        imageView?.setBackgroundColor(Color.parseColor("#00000000"))
    }

    /**
     * Repeating the current command is a no-op until sendPtzStop or a different command resets
     * lastPtzCommand. Speed and preset index are fixed at 10, and action 0 is sent here versus 1
     * in sendPtzStop.
     */
    fun sendPtzCommand(playInfo: PlayInfo?, command: String) {
        if (lastPtzCommand == command) return
        lastPtzCommand = command
        ZBoxLog.log("执行命令 command $command")
        val params = ArrayMap<String, Any?>()
        params["cameraIndexCode"] = playInfo?.deviceSn ?: ""
        params["action"] = 0
        params["command"] = command
        params["speed"] = 10
        params["presetIndex"] = 10
        params["supplierId"] = playInfo?.playerId ?: ""
        SSONetwork.post(
                "${getBaseUrl()}deviceService/ptzControlling",
                params = params.withoutNulls(),
                callback = { msg, error ->
                    ZBoxLog.log("执行命令 response $msg error ${error?.message}")
                }
        )
    }

    /**
     * Clearing lastPtzCommand first lets the next identical command through; the request names a
     * fixed direction with action 1.
     */
    fun sendPtzStop(playInfo: PlayInfo?) {
        lastPtzCommand = ""
        ZBoxLog.log("执行命令 ptzStop ")
        val params = ArrayMap<String, Any?>()
        params["cameraIndexCode"] = playInfo?.deviceSn ?: ""
        params["action"] = 1
        params["command"] = "LEFT"
        params["speed"] = 10
        params["presetIndex"] = 10
        params["supplierId"] = playInfo?.playerId ?: ""
        SSONetwork.post(
                "${getBaseUrl()}deviceService/ptzControlling",
                params = params.withoutNulls(),
                callback = { msg, error ->
                    ZBoxLog.log("执行命令 ptzStop response $msg error $error")
                }
        )
    }

    /**
     * The pattern allows zero digits, so an empty string counts as numeric.
     */
    fun isNumeric(data: String?): Boolean {
        val reg = Pattern.compile("[0-9]*")
        return reg.matcher(data).matches()
    }

    /**
     * getRealMetrics reports the full display size without subtracting system decorations.
     */
    fun getScreenWidth(): Int {
        val wm = DensityUtil.getWindowManager().defaultDisplay
        val outMetrics = DisplayMetrics()
        wm.getRealMetrics(outMetrics)
        val width: Int = outMetrics.widthPixels
        return width
    }

    /**
     * Returns true for an existing directory; otherwise the result of mkdirs, which is false when
     * a plain file already occupies the path.
     */
    fun ensureDirectory(dirPath: String): Boolean {
        var dir = File(dirPath)
        return if(dir.exists() && dir.isDirectory) true else dir.mkdirs()

    }

    /**
     *   将 encryptId 与 encryptKey 解码后拼接（首字节为 1），再重新编码并去掉换行
     */
    fun buildEncryptedToken(encryptId: String?, encryptKey: String?): String {
        // Either value null or empty yields an empty token, so callers must treat "" as no token.
        if (TextUtils.isEmpty(encryptId) || TextUtils.isEmpty(encryptKey)) {
            return ""
        }
        val srcBytes: ByteArray = Base64Helper.decode(encryptId!!)
        val visionBytes: ByteArray = Base64Helper.decode(encryptKey!!)
        // Layout is [1][id bytes][key bytes]: with 3 decoded id bytes and 4 key bytes the array
        // has 8 entries and the key starts at index 4.
        val ret = ByteArray(srcBytes.size + visionBytes.size + 1)
        ret[0] = (1).toByte()

        var idx = 1

        for (srcByte in srcBytes) {
            ret[idx++] = srcByte
        }

        for (visionByte in visionBytes) {
            ret[idx++] = visionByte
        }

        // Newlines in the encoded text are stripped so the token stays on one line.
        return Base64Helper.encode(ret).replace("\n", "")
    }

    /** Query values may not be null: null entries are left out of the request. */
    private fun Map<String, Any?>.withoutNulls(): Map<String, Any> {
        // A linked map keeps the caller's insertion order for the posted parameters.
        val map = linkedMapOf<String, Any>()
        forEach { (k, v) -> if (v != null) map[k] = v }
        return map
    }
}
