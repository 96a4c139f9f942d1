package com.brivitro.zbox.sso.network

/**
 * Outcome of a risk-control challenge (face or web), handed back to the token request that waits for it.
 */
interface RiskCallback {
    fun onSuccess(data: String?, headers: MutableMap<String, String>?)

    fun onError(error: String?, status: String?, message: String?, headers: MutableMap<String, String>?)
}
