/*
 * Fetches the splash-screen ad list, caches the raw response under splash_ad when its first entry
 * has an image_url, and reads that first entry back for display and click reporting. Daily show
 * limits use JSON stored under SHOW_DAY_COUNT_KEY: recordAdShown bumps a total and a per-image
 * count, restarting when lastTime is another day, and canShowAd checks those counts against limits
 * from the ZMAS config.
 */
package com.brivitro.zbox.module.main.splash

import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk

import store.ZBoxSharedStore
import executor.ExecutorManager
import logging.AppLogger
import util.DateUtils

import org.json.JSONException
import org.json.JSONObject

object ZBoxSplashAdvertHelper {

    const val TAG = "ZBoxSplashAdvertHelper"


    const val SHOW_DAY_COUNT_KEY = "splash_show_day_count"


    fun requestAdvertInfo() {
        SSONetwork.get("${SSOSdk.getConfig().getBaseUrl()}/api/v1/advert/splash-screen", callback = { object_, error  ->
            if (object_ != null) {
                object_.parseJsonObject()?.let { obj ->
                    obj.optJSONArray("ad_info")?.let { array ->
                        if (array.length() > 0) {
                            val firstAd = array.optJSONObject(0)
                            val imageUrl = firstAd?.optString("image_url")
                            // If the first ad has no image_url, nothing is cached and any response
                            // cached earlier stays in place.
                            if (!imageUrl.isNullOrEmpty()) {
                                AppLogger.info("$TAG requestAdvertInfo called imageUrl=$imageUrl")

                                // The whole raw response string is cached rather than just the
                                // first ad, so getFirstAdInfo parses it again and takes index 0.
                                ZBoxSharedStore.getInstance().putString("splash_ad", object_)
                            }
                        }
                    }
                }
            }

            if (error != null) {
                AppLogger.error("$TAG requestAdvertInfo called message=${error.msg}")
            }

        })
    }


    fun advertReportEvent() {
        // With no cached ad there is nothing to report, so no request is sent.
        val nativeAd = getFirstAdInfo()
        if (nativeAd == null) {
            return
        }

        val params = LinkedHashMap<String, String>()

        params["ad_space"] = nativeAd.optString("ad_space_code")
        params["ad_id"] = nativeAd.optString("ad_id")
        params["event_type"] = "click"

        SSONetwork.get("${SSOSdk.getConfig().getBaseUrl()}/api/v1/advert/report-event", params, callback = { _, error  ->
            if (error != null) {
                AppLogger.error("$TAG advertReportEvent called message=${error.msg}")
            }

        })
    }


    fun canShowAd(imageUrl: String): Boolean {
        if (imageUrl.isEmpty()) {
            return false
        }


        // This is the JSON written by recordAdShown; a null parse result means nothing is
        // recorded, so the ad is allowed.
        val dayCountMap = ZBoxSharedStore.getInstance().getString(SHOW_DAY_COUNT_KEY).parseJsonObject(false)
        if (dayCountMap == null) {
            return true
        }

        val lastTime = dayCountMap.optLong("lastTime")
        // Counts from an earlier day are ignored, so the limits reset each day.
        if (lastTime != 0L && DateUtils.isSameDay(lastTime, System.currentTimeMillis())) {
            val totalCount = dayCountMap.optInt("totalCount")

            val countOfAd = dayCountMap.optJSONObject(imageUrl)?.optInt("count") ?: 0

            val config = ZBoxZMASConfigManager.getConfig("com.brivitro.box.ad", SHOW_DAY_COUNT_KEY)

            val maxCount = config.getIntValue("max_count")
            val maxCountPerAd = config.getIntValue("max_count_per_ad")

            // A limit of 0 or less disables its check: with max_count 3, a totalCount of 3 blocks
            // the ad, while max_count 0 never blocks it.
            if (maxCount in 1..totalCount || maxCountPerAd in 1..countOfAd) {
                return false
            }
        }

        return true
    }


    fun getFirstAdInfo(): JSONObject? {
        val infoString = ZBoxSharedStore.getInstance().getString("splash_ad")
        infoString.parseJsonObject(false)?.let { obj ->
            obj.optJSONArray("ad_info")?.let { array ->
                if (array.length() > 0) {
                    return array.optJSONObject(0)
                }
            }
        }
        return null
    }

    fun runInBackground() {
        // This only queues the request; the cache is updated later, in the network callback.
        ExecutorManager.backgroundExecutor().execute { requestAdvertInfo() }
    }

    @Throws(JSONException::class)
    fun recordAdShown(imageUrl: String) {
        if (imageUrl.isEmpty()) {
            return
        }

        val store = ZBoxSharedStore

        val jsonObject = store.getInstance().getString(SHOW_DAY_COUNT_KEY).parseJsonObject(false)
        var lastTime = jsonObject?.optLong("lastTime") ?: 0L

        val isSameDay = lastTime != 0L && DateUtils.isSameDay(lastTime, System.currentTimeMillis())
        // A record from another day is discarded, so totalCount and every per-image count start
        // again from zero.
        var dayCountMap = if (!isSameDay) null else {
            jsonObject
        }

        if (dayCountMap == null) {
            dayCountMap = JSONObject()
        }

        dayCountMap.put("totalCount", (dayCountMap.optInt("totalCount") + 1))

        dayCountMap.put("lastTime", System.currentTimeMillis())

        // Per-image counters are keyed by the URL itself, next to totalCount and lastTime; a
        // second show of one URL today, with no other ad shown, gives count 2 and totalCount 2.
        val jsonObject2 = dayCountMap.optJSONObject(imageUrl) ?: JSONObject()
        jsonObject2.put("count", (jsonObject2.optInt("count") + 1))

        dayCountMap.put(imageUrl, jsonObject2)
        store.getInstance().put(SHOW_DAY_COUNT_KEY, dayCountMap.toString(), 86400)
    }
}
