package com.brivitro.zbox.sso.risk

import com.brivitro.zbox.sso.bean.SubRiskControlInfo
import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import config.UrlConfig
import logging.Logger2
import logtag.LogTag

/**
 * Submits the risk ticket for the challenge the service asked for; a passed challenge ends the risk flow, a
 * refused one goes to the fallback.
 */
class RiskTicketSummitTask {

    fun run(info: SubRiskControlInfo?, onFailure: () -> Unit) {
        val body = HashMap<String, String>()
        body["risk_ticket"] = info?.riskTicket.orEmpty()
        body["challenge"] = info?.challenge.orEmpty()
        SSONetwork.post(UrlConfig.getRiskChallengeUrl(), params = body, async = false) { response: String?, e: SSOApiException? ->
            Logger2.d(LogTag.RISK.tag(), "RiskTicketSummitTask response := $response error := ${e?.msg}")
            if (response != null && response.isNotEmpty()) {
                SSOSdk.getRiskCallback()?.onSuccess(response, null)
            } else {
                onFailure()
            }
        }
    }
}
