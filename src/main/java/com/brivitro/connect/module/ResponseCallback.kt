package com.brivitro.connect.module

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Settles a React Native page's ZRNNetwork promise with the reply: a 2xx resolves with statusCode, the body as
 * responseString and its length, any other status rejects with the reason phrase and the statusCode, and a
 * transport failure rejects with the error.
 */
class ResponseCallback(private val promise: Promise?) : Callback {

    override fun onResponse(call: Call, response: Response) {
        val result = Arguments.createMap()
        result.putInt("statusCode", response.code())
        if (!response.isSuccessful) {
            response.close()
            promise?.reject(Throwable(response.message()), result)
            return
        }
        val body = response.body()
        var json: String? = null
        if (body != null) {
            try {
                json = body.string()
                result.putInt("downloadProgress", body.contentLength().toInt())
                result.putInt("expectedContentLength", body.contentLength().toInt())
            } catch (e: IOException) {
                e.printStackTrace()
                promise?.reject(e)
                return
            }
        }
        result.putString("responseString", json)
        promise?.resolve(result)
    }

    override fun onFailure(call: Call, e: IOException) {
        promise?.reject(e)
    }
}
