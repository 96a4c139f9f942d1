/*
 * Handles the reply of the risk degrade fallback request. A missing or empty reply, or one without
 * a challenge URL, reports upgrade failure through the SDK's upgrade callback. Otherwise the
 * challenge URL goes into a risk web page, which is opened through the router.
 */
package com.brivitro.zbox.sso.risk

import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.bean.SubRiskControlInfo
import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.sdk.SSOSdk
import json.JsonUtil2
import logging.Logger2
import logtag.LogTag
import java.net.URLEncoder

/**
 * description: 风险降级兜底策略回调
 */
internal class RiskDegradeTaskDeployCallback(private val map: HashMap<String, String>?) :
    (String?, SSOApiException?) -> Unit {

    /**
     * The exception argument is not read; only the response string decides the outcome.
     */
    override fun invoke(response: String?, e: SSOApiException?) {
        Logger2.d(
            LogTag.RISK.tag(),
            "RiskDegradeTask 兜底策略执行返回结果 response := $response"
        )
        // Both null and "" count as no reply. The upgrade callback itself may be null, and then
        // nothing is notified.
        if(response == null || response.isEmpty()) {
            SSOSdk.getUpgradeCallback()?.upgradeFailed()
            return
        }
        val subRiskControlInfo = JsonUtil2.fromJson(
            response, SubRiskControlInfo::class.java
        )
        // A failed parse (null object) and a parsed object with no challengeUrl both take this
        // failure path.
        val challengeUrl = subRiskControlInfo?.challengeUrl
        if (challengeUrl == null) {
            SSOSdk.getUpgradeCallback()?.upgradeFailed()
            return
        }
        // The challenge URL is URL-encoded in UTF-8 so it fits as one query value. The risk_ticket
        // value is inserted as-is, and the template turns a null map or missing key into the text
        // "null".
        ZRouter.open(
            "https://h5.company.example/box/risk/web/link.html?url=" +
                    "${URLEncoder.encode(challengeUrl, "UTF-8")}&riskTicket=${
                        map?.get(
                            "risk_ticket"
                        )
                    }"
        )
    }
}
