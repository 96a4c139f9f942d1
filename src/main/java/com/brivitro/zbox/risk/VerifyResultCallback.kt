package com.brivitro.zbox.risk

import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.sdk.SSOSdk

/**
 * Answer to the web challenge's ticket: passed ends the risk flow with the service's reply, refused ends it as
 * failed; the page closes either way.
 */
class VerifyResultCallback(private val activity: SSORiskWebActivity) : (String?, SSOApiException?) -> Unit {

    override fun invoke(response: String?, e: SSOApiException?) {
        if (response != null && response.isNotEmpty()) {
            SSOSdk.getRiskCallback()?.onSuccess(response, null)
        } else {
            SSOSdk.getRiskCallback()?.onError(e?.code, "failed", e?.msg, null)
        }
        activity.finish()
    }
}
