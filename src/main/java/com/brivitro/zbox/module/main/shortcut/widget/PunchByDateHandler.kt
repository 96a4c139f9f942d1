/*
 * Turns the punch-by-date JSON response into one reported punch time. The first effective offDuty
 * punch with a positive time wins; otherwise the first effective onDuty one is used. Only the
 * first inner list of punchDetailVoList is searched. The class is itself a (String?,
 * SSOApiException?) -> Unit, so it can be passed straight in as a response lambda, and the
 * exception argument is ignored. Empty input, no matching punch, or any exception ends without
 * calling the callback.
 */
package com.brivitro.zbox.module.main.shortcut.widget

import android.text.TextUtils
import com.google.gson.Gson
import com.brivitro.zbox.module.live.api.LiveApiUtils
import com.brivitro.zbox.module.main.shortcut.widget.bean.GetPunchByDateResp
import com.brivitro.zbox.sso.network.SSOApiException
import punch.PunchReporter

/**
 * callback gets true with an onDuty time or false with an offDuty time.
 */
class PunchByDateHandler(private val callback: (Boolean, Long) -> Unit) :
    (String?, SSOApiException?) -> Unit {

    override fun invoke(result: String?, p2: SSOApiException?) {
        handlePunchResult(result, p2)
    }

    fun handlePunchResult(result: String?, e: SSOApiException?) {
        try {
            if (TextUtils.isEmpty(result)) {
                ZBoxWidgetSDK.log("<WIDGET><ZBoxWidgetClockIn>", "getPunchByDate result is null")
                return
            }
            val resp = Gson().fromJson(result, GetPunchByDateResp::class.java)

            // get(0) throws on an empty outer list, and the catch below turns that into a log
            // line. Example: effective [onDuty 900, offDuty 1800] yields report(false, 1800).
            val lastPunchDetail = resp?.punchDetailVoList?.get(0)
                ?.filter { it.isEffect == 1 }
                ?.firstOrNull { it.punchType == "offDuty" && LiveApiUtils.toLongValue(it.punchTime) > 0 }
                ?.punchTime
            if (LiveApiUtils.toLongValue(lastPunchDetail) > 0) {
                // 取第一条有效的下班卡时间
                PunchReporter.report(false, LiveApiUtils.toLongValue(lastPunchDetail))
                callback.invoke(false, LiveApiUtils.toLongValue(lastPunchDetail))
                return
            }
            val firstPunchDetail = resp?.punchDetailVoList?.get(0)
                ?.filter { it.isEffect == 1 }
                ?.firstOrNull { it.punchType == "onDuty" && LiveApiUtils.toLongValue(it.punchTime) > 0 }
                ?.punchTime
            if (LiveApiUtils.toLongValue(firstPunchDetail) > 0) {
                // 取第一条有效的上班卡时间
                PunchReporter.report(true, LiveApiUtils.toLongValue(firstPunchDetail))
                callback.invoke(true, LiveApiUtils.toLongValue(firstPunchDetail))
                return
            }
        } catch (ex: Exception) {
            ZBoxWidgetSDK.log("<WIDGET><ZBoxWidgetClockIn>", "exception = ${ex.message}")
        }
    }
}
