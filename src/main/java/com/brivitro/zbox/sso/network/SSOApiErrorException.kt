/*
 * Names the local failures of sign-in calls; each factory pairs a fixed code with its message.
 * Callers either keep them through toError() or map them to SSOApiException through from().
 */
package com.brivitro.zbox.sso.network

import com.brivitro.zbox.sso.bean.SubRiskControlInfo

/**
 * Local failures of a sign-in service call (no request made, or no usable reply).
 */
class SSOApiErrorException(val code: String, message: String, val data: Any? = null) : Exception(message) {

    companion object {
        fun invalidUrl(url: String) = SSOApiErrorException("invalid_url", "请求地址无效: $url")
        fun noNetwork() = SSOApiErrorException("no_network", "当前网络未连接")
        fun noPreviousToken() = SSOApiErrorException("no_previous_token", "上次没有获取到成功的token")
        fun emptyBody() = SSOApiErrorException("empty_body", "返回数据为空")
        fun requestFailed() = SSOApiErrorException("request_failed", "请求失败")
        fun pingFailed() = SSOApiErrorException("ping_failed", "服务连接失败")
        /**
         * riskData is the only factory that fills data; the risk info travels with the error to
         * whoever starts the risk flow.
         */
        fun riskData(data: SubRiskControlInfo?) = SSOApiErrorException("challenge_required", "需要进行风控验证", data)
    }
}
