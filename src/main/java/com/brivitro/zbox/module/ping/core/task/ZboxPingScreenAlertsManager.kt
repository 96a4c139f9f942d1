package com.brivitro.zbox.module.ping.core.task

import com.brivitro.zbox.module.ping.core.ZboxPingSDK
import com.brivitro.zbox.module.ping.core.api.AutoCloseApiUtil
import com.brivitro.zbox.module.ping.handler.ZboxPingTopFloatForceHandler
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The forced-read screen alerts: the server names the user's current alert; it is queued as a forced-read float
 * until it has been read (its reading time run out, or closed when it has none). The user may close it early as
 * often as the alert allows; the seconds left are kept and owed at the next show. A changed alert (new gmtModified)
 * starts afresh; an alert the server no longer names is taken off the screen.
 */
class ZboxPingScreenAlertsManager internal constructor(private val taskManager: ZboxPingTaskManager) {

    private val cacheHelper = ZboxPingCacheHelper(CACHE_PATH, CACHE_KEY)
    private var current: ZboxPingScreenAlertsResp? = null

    fun getRestore(alertId: String): ZboxPingFloatRestoreMo? = cacheHelper.get(alertId)

    fun onAlertsUpdated(json: JSONObject?) {
        val resp = json?.takeIf { it.optString("alertId").isNotEmpty() }
            ?.let { Gson().fromJson(it.toString(), ZboxPingScreenAlertsResp::class.java) }
        ZboxPingSDK.coroutineScope.launch {
            cacheHelper.load()
            val previous = current
            if (previous != null && previous != resp) {
                taskManager.removeRunnablesContaining(runnableId(previous))
            }
            current = resp
            if (resp == null) return@launch
            var restore = cacheHelper.get(resp.alertId)
            if (restore == null || restore.gmtModified != resp.gmtModified) {
                restore = resp.conver2RestoreMo()
                cacheHelper.put(restore)
            }
            if (isRead(restore)) {
                ZboxPingSDK.getLogger().info("<PING>", "screen alert ${resp.alertId} already read")
                return@launch
            }
            val config = resp.convert2Config()
            val countDown = ScreenAlertsCountDownUtil.getCountDownTime(
                resp.alertId, AutoCloseApiUtil.parseAutoClose(config.convert2PingFloatMo()?.autoClose)
            )
            taskManager.addAndPeek(FloatRunnable(ZboxPingTopFloatForceHandler(config), countDown > 0))
        }
    }

    fun onShow(time: Long, resp: ZboxPingScreenAlertsResp) {
        cacheHelper.get(resp.alertId)?.let {
            it.lastShowTime = time
            cacheHelper.update()
        }
    }

    /** A close by the user spends one of the alert's closes. */
    fun onClose(resp: ZboxPingScreenAlertsResp?) {
        resp ?: return
        cacheHelper.get(resp.alertId)?.let {
            it.allowedCloseTimes = (it.allowedCloseTimes - 1).coerceAtLeast(0)
            cacheHelper.update()
        }
        taskManager.removeRunnableById(runnableId(resp))
    }

    /** The seconds of reading left when the float went away; none left means read. */
    fun saveCountDownTime(countDownTime: Long, resp: ZboxPingScreenAlertsResp) {
        cacheHelper.get(resp.alertId)?.let {
            it.countdown = countDownTime.coerceAtLeast(0)
            cacheHelper.update()
        }
        if (countDownTime <= 0) taskManager.removeRunnableById(runnableId(resp))
    }

    private fun isRead(restore: ZboxPingFloatRestoreMo) = restore.lastShowTime > 0 && (restore.countdown ?: 0) <= 0

    private fun runnableId(resp: ZboxPingScreenAlertsResp) = "FORCE-" + resp.alertId

    companion object {
        private const val CACHE_PATH = "zbox_ping/screen_alerts/"
        private const val CACHE_KEY = "restore"
    }
}
