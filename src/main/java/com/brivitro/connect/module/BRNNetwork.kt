/*
 * Runs HTTP requests for React Native. The bridged request reads url, method, params and headers
 * from the map. The private overload builds an OkHttp request from them and enqueues it on the
 * shared ResponseTransformer client, where ResponseCallback settles the promise. info only
 * forwards to the base class.
 */
package com.brivitro.connect.module

import android.net.Uri
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.brivitro.framework.zrn.ZrnLog
import com.brivitro.framework.zrn.modules.RNNetwork
import com.brivitro.zbox.sso.ResponseTransformer
import la.serialize
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.internal.http.HttpMethod
import java.net.URLDecoder

class BRNNetwork(reactContext: ReactApplicationContext) : RNNetwork(reactContext) {

    @ReactMethod
    override fun info(callback: Callback) {
        super.info(callback)
    }
    @ReactMethod
    override fun request(params: ReadableMap?, promise: Promise?) {
        ZrnLog.log("BRNNetwork, request params=${params?.serialize()}")
        // A null map returns at once, so the promise is never settled.
        if (params == null){
            return
        }
        // A missing url becomes an empty string, and a missing method defaults to GET.
        val url = params.getString("url") ?: ""
        val method = params.getString("method") ?: "GET"
        val requestParams = params.getMap("params")
        val headerParams = toHashMap(params.getMap("headers"))
        request(url, method, requestParams, headerParams, promise)
    }

    private fun request(url: String,
                method: String,
                requestParams: ReadableMap?,
                headerParams: Map<String, String>,
                promise: Promise?) {
        val requestBuilder = Request.Builder()
        val httpUrl = Uri.parse(url)
        // The URL is rebuilt from its already-encoded parts, so existing escapes are not encoded
        // twice and query params can still be appended afterwards.
        val uriBuilder = Uri.Builder()
                .scheme(httpUrl.scheme)
                .encodedAuthority(httpUrl.authority)
                .encodedPath(httpUrl.encodedPath)
                .encodedQuery(httpUrl.encodedQuery)
                .encodedFragment(httpUrl.encodedFragment)
        var body: RequestBody? = null
        // Params go into the body when the method allows one, otherwise into the query string
        if (HttpMethod.permitsRequestBody(method)) {
            // The whole params map is serialized as the raw body, or an empty body if there are
            // none. The null media type means OkHttp adds no Content-Type.
            val bodyString = requestParams?.serialize() ?: ""
            body = RequestBody.create(null, bodyString)
        } else requestParams?.let { toHashMap(it) }?.forEach { (key, value) ->
            uriBuilder.appendQueryParameter(key, value)
        }
        requestBuilder.method(method, body)
        // The built URL keeps the encoding from appendQueryParameter, e.g. "a b"
        // becomes "a%20b".
        requestBuilder.url(uriBuilder.build().toString())
        headerParams.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }
        val request = requestBuilder.build()
        // The call is asynchronous, so this method returns before any response arrives.
        ResponseTransformer.client.newCall(request).enqueue(ResponseCallback(promise))
    }
}
