package com.brivitro.zbox.sso.risk

import com.brivitro.zbox.sso.bean.SubRiskControlInfo
import com.brivitro.zbox.sso.network.SSONetwork
import config.UrlConfig

/**
 * The fallback of a risk challenge: asks the service for the web challenge of the ticket, which
 * RiskDegradeTaskDeployCallback opens.
 */
class RiskDegradeTask {

    fun run(info: SubRiskControlInfo?) {
        val map = HashMap<String, String>()
        map["risk_ticket"] = info?.riskTicket.orEmpty()
        SSONetwork.post(UrlConfig.getRiskDegradeUrl(), params = map, async = false, callback = RiskDegradeTaskDeployCallback(map))
    }
}
