/*
 * Builds a feedback page URL from the current play info, the owning ability's error code and the
 * map's err_desc and suggest entries, then passes the finished URL to the callback given at
 * construction.
 */
package com.brivitro.zbox.monitor.ui.abilty

import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo
import com.brivitro.zbox.sso.sdk.SSOSdk

internal class ZBoxReportAProblemAbilityUrlCallback(
    private val playInfo: ZBoxPlayInfo,//播放视频数据
    private val ability: ZBoxReportAProblemAbility,
    private val callback: (String) -> Unit
) : (HashMap<String, String>) -> Unit {
    override fun invoke(paramMap: HashMap<String, String>) {
        // A playerId of exactly 2 picks the first label; any other id, or missing data, picks the
        // second.
        val playerType =
            if (playInfo.data?.playerId == 2L) "海康播放器" else "大华播放器"
        val prefix = if (SSOSdk.getInstance().isTestEnvironment()) {
            "http://video-test.example/#/feedback"
        } else {
            "https://video.example/#/feedback"
        }
        var url = "$prefix?deviceSn=${ability.formatQueryValue(playInfo.data?.deviceSn)}" +
                "&camera_name=${ability.formatQueryValue(playInfo.data?.cameraName)}" +
                "&error_code=${ability.errorCode}" +
                "&place_name=${ability.formatQueryValue(playInfo.data?.placeName)}" +
                "&err_desc=${paramMap["err_desc"]}" +
                "&suggest=${paramMap["suggest"]}" +
                "&component=${playerType}"
        callback(url)
    }


}
