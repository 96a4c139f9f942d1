/*
 * Wraps the request's outcome in a ZMASResult sent to the page's callback. Success carries the
 * reply body; failure carries error type -1, the message and an empty body.
 */
package com.brivitro.zbox.zmas.bridge

import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.api.response.ZMASWindowResponse
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.framework.zmas.window.data.ZMASResult
import http.RequestCallback

/** Hands a ZMSSOZMAS.request reply to the page, in the shape ZMNetwork.request answers. */
internal class ZMSSOBridgeRequestCallback(private val back: ZMASWindowApiCallBack<Any>) : RequestCallback {

    /**
     * A null body is passed on as it is.
     */
    override fun onSuccess(body: String?) {
        ZMASResult().success().data(ZMASWindowResponse().success().body(body)).response(back)
    }

    override fun onError(message: String?) {
        ZMASResult().error(ZMASError().errorType(-1).message(message)).data(ZMASWindowResponse().error(null).body(null)).response(back)
    }
}
