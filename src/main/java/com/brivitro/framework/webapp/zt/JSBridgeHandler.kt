package com.brivitro.framework.webapp.zt

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.google.gson.Gson
import java.lang.reflect.ParameterizedType

/**
 * A mini-app page API of ZWebView: its name, and the work done with the request parsed from the page's JSON into T.
 */
abstract class JSBridgeHandler<T> {
    abstract fun getName(): String

    abstract fun onHandler(context: Context, request: T, callback: ApiConfig<Any>)

    /** Parses the page's data into T (the type argument of the direct subclass) and runs the API. */
    @Suppress("UNCHECKED_CAST")
    fun handle(context: Context, json: String?, callback: ApiConfig<Any>) {
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val request: T? = try {
            Gson().fromJson<T>(if (json.isNullOrEmpty()) "{}" else json, type)
        } catch (e: Exception) {
            null
        }
        if (request == null) {
            callback.onError("1004", "参数解析异常")
            return
        }
        onHandler(context, request, callback)
    }

    /** The Activity the page's context belongs to, if any. */
    protected fun activityOf(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper && current !is Activity) current = current.baseContext
        return current as? Activity
    }
}
