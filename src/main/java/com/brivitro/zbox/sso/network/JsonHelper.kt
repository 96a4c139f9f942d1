package com.brivitro.zbox.sso.network

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import org.json.JSONObject

/**
 * JSON helpers of the sign-in service calls.
 */
object JsonHelper {
    private val gson = Gson()

    /** The text as a JSON object, or null when it is no JSON object. */
    @JvmStatic
    fun toJsonObject(text: String?): JSONObject? = try {
        if (text.isNullOrEmpty()) null else JSONObject(text)
    } catch (e: Exception) {
        null
    }

    internal fun toJsonElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull.INSTANCE
        is JsonElement -> value
        else -> gson.toJsonTree(value)
    }
}

/** The reply text as a JSON object, or null. */
fun String.json(): JSONObject? = JsonHelper.toJsonObject(this)

/** A request body as a JSON tree (null becomes JSON null). */
fun Any?.toJsonElement(): JsonElement = JsonHelper.toJsonElement(this)

/** The JSON text of a tree; JSON null is sent as an empty object. */
fun JsonElement.toJsonString(): String = if (isJsonNull) "{}" else toString()

/** A failure as the error the callers get: the SSO errors stay, others keep their message. */
fun Throwable.toError(): Throwable = when (this) {
    is SSOApiErrorException, is SSOApiException -> this
    else -> SSOApiErrorException("request_error", message ?: javaClass.simpleName)
}
