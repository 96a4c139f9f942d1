/*
 * Converts strings and objects to and from JSON (org.json, Gson through JsonParser, and fastjson),
 * Uri and numbers, answering with null or a default instead of throwing. Blocks are run on the UI
 * thread through HandlerUtil, each wrapped in runSafely so their exceptions are only printed. Many
 * one-line helpers near the end delegate to the parse functions with fixed defaults or with
 * printStackTrace set to false. There are also small List, Iterable and JSONArray loops, plus
 * gzip-and-Base64 encoding.
 */
package com.brivitro.framework.zim.network

import android.net.Uri
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject
import util.HandlerUtil
import json.JsonParser
import java.net.URLEncoder

/**
 * @description: Base 扩展方法
 */
/**
 * 字符串转jsonObject
 */
fun String?.parseJsonObject(printStackTrace: Boolean = true): JSONObject? {
    // Null or "" returns early, so empty input never reaches the constructor and prints no stack
    // trace.
    if (this.isNullOrEmpty()) {
        return null
    }
    // Any failure to parse, such as "[1]" or "abc", becomes null; printStackTrace only controls
    // logging.
    return try {
        JSONObject(this)
    } catch (e: Exception) {
        if (printStackTrace) {
            e.printStackTrace()
        }
        null
    }
}

/**
 * 快速json数组
 */
fun String?.parseJsonArray(printStackTrace: Boolean = true): JSONArray? {
    if (this.isNullOrEmpty()) {
        return null
    }
    return try {
        JSONArray(this)
    } catch (e: Exception) {
        if (printStackTrace) {
            e.printStackTrace()
        }
        null
    }
}

/**
 * 转成JSON 字符串
 */
fun Any?.toJsonString(): String? {
    if (this == null) {
        return null
    }
    if (this is JSONObject) {
        return this.toString()
    }
    if (this is JSONArray) {
        return this.toString()
    }
    // JSONObject and JSONArray are checked first so they keep their own text; every other value
    // goes through JsonParser.
    return JsonParser.toJson(this)
}

/**
 * 快速解析成 GsonObject
 */
fun String?.parseGsonObject(): JsonObject? {
    if (this.isNullOrEmpty()) {
        return null
    }
    // There is no catch here, unlike the org.json and fastjson helpers, so what happens on
    // malformed text is up to JsonParser.fromJson.
    return JsonParser.fromJson(this, JsonObject::class.java)
}

/**
 * 快速用fastJson 解析
 */
fun String?.parseFastJsonObject(printStackTrace: Boolean = true): com.alibaba.fastjson.JSONObject? {
    if (this.isNullOrEmpty()) {
        return null
    }
    return try {
        com.alibaba.fastjson.JSON.parseObject(this)
    } catch (e: Exception) {
        if (printStackTrace) {
            e.printStackTrace()
        }
        null
    }
}

/**
 * 快速用fastJson 解析数组
 */
fun String?.parseFastJsonArray(printStackTrace: Boolean = true): com.alibaba.fastjson.JSONArray? {
    if (this.isNullOrEmpty()) {
        return null
    }
    return try {
        com.alibaba.fastjson.JSON.parseArray(this)
    } catch (e: Exception) {
        if (printStackTrace) {
            e.printStackTrace()
        }
        null
    }
}

/**
 * GsonObject 转成 Map
 */
fun String?.toGsonMap(): HashMap<String, Any> {
    val dataMap = HashMap<String, Any>()
    // Null, empty or non-object input all give a new empty mutable map, never null.
    if (this == null) {
        return dataMap
    }
    val gsonObject = this.parseGsonObject()
    return if (gsonObject == null) {
        dataMap
    } else {
        gsonObject.keySet().forEach {
            val value = gsonObject.get(it)
            // Values stay as Gson JsonElement instances; they are not unwrapped into Kotlin
            // primitives.
            dataMap[it] = value
        }
        dataMap
    }
}

/**
 * [JSONObject]转成Map
 */
fun JSONObject.toJsonMap(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    val iterator = this.keys()
    while (iterator.hasNext()) {
        val key = iterator.next()
        // Values are kept exactly as org.json stores them: a nested JSONObject, a JSONArray, or
        // JSONObject.NULL for a JSON null.
        val value = this.get(key)
        map[key] = value
    }
    return map
}

/**
 * 快速转Uri
 */
fun String?.parseUri(printStackTrace: Boolean = true): Uri? {
    if (this.isNullOrEmpty()) {
        return null
    }
    return try {
        Uri.parse(this)
    } catch (e: Exception) {
        if (printStackTrace) {
            e.printStackTrace()
        }
        null
    }
}

/**
 * 快速转Int
 */
fun String?.parseIntOrDefault(defaultValue: Int = 0): Int {
    // Only null is checked here; "", " 12" and "1.5" fail toInt and give defaultValue, while "12"
    // gives 12.
    if (this == null) {
        return defaultValue
    }
    return try {
        this.toInt()
    } catch (e: Exception) {
        defaultValue
    }
}

/**
 * 快速 转Long
 */
fun String?.parseLongOrDefault(defaultValue: Long = 0): Long {
    if (this == null) {
        return defaultValue
    }
    return try {
        this.toLong()
    } catch (e: Exception) {
        defaultValue
    }
}

/**
 * 快速转 bool
 */
fun String?.parseBooleanOrDefault(defaultValue: Boolean = false): Boolean {
    if (this == null) {
        return defaultValue
    }
    // "0" and "1" are matched first because toBoolean would read "1" as false.
    if (this == "0") {
        return false
    }
    if (this == "1") {
        return true
    }
    // toBoolean is true only for "true" in any letter case, so "TRUE" gives true and "yes" gives
    // false.
    return try {
        this.toBoolean()
    } catch (e: Exception) {
        defaultValue
    }
}

/**
 * 安全的调用
 */
fun runSafely(printStackTrace: Boolean = true, block: () -> Unit) {
    // Throwable is caught, Errors included, so nothing from the block reaches the caller.
    try {
        block()
    } catch (t: Throwable) {
        if (printStackTrace) {
            t.printStackTrace()
        }
    }
}

/**
 * 字符串URL编码
 */
fun String.urlEncode(enc: String = "UTF-8"): String {
    // Spaces become "+"; if the encoding name is rejected, the original string is returned
    // unchanged.
    return try {
        URLEncoder.encode(this, enc)
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

/**
 * [Long] 为null 赋值
 */
fun Long?.longOrDefault(defaultValue: Long = 0): Long {
    if (this == null) {
        return defaultValue
    }
    return this
}

/**
 * [String] 为null 赋值
 */
@Deprecated("不在推荐使用", ReplaceWith("orEmpty()"))
fun String?.stringOrDefault(defaultValue: String = ""): String {
    if (this == null) {
        return defaultValue
    }
    return this
}

/**
 * 带有分隔符的拼接
 */
fun <T> List<T>.joinToString(str: String = ","): String {
    // The separator goes after every element except the last: [1, 2, 3] gives "1,2,3", and an
    // empty list gives "". The default separator has no space.
    val sb = StringBuilder()
    val length = size
    for (index in 0 until length) {
        if (index == this.size - 1) {
            sb.append("${this[index]}")
        } else {
            sb.append("${this[index]}")
            sb.append(str)
        }
    }
    return sb.toString()
}

/**
 * 代码块中的ui线程执行
 */
fun runOnUiThread(block: () -> Unit) {
    // Off the main thread the block is posted and runs later; on the main thread it runs
    // synchronously before this call returns.
    if (!HandlerUtil.isMainThread()) {
        HandlerUtil.post(Runnable {
            runSafely {
                block()
            }
        })
    } else {
        runSafely {
            block()
        }
    }
}

/**
 * 投递到ui线程执行（总在本次调用返回之后）
 */
fun postRunnable(block: () -> Unit) {
    // The block is posted even from the main thread, so it always runs after the caller has
    // returned.
    HandlerUtil.post(Runnable {
        runSafely {
            block()
        }
    })
}

fun JSONArray.forEachJsonObject(action: (JSONObject) -> Unit) {
    val length = this.length()
    for (i in 0 until length) {
        // Entries that are not objects, such as numbers, strings or null, are skipped without
        // calling action.
        this.optJSONObject(i)?.let {
            action(it)
        }
    }
}

/**
 * 快速集合循环
 */
fun <T> Iterable<T>.forEachItem(action: (T) -> Unit) {
    for (element in this) {
        action(element)
    }
}

/**
 * 移除指定元素的快捷方式
 */
inline fun <T> MutableIterable<T>.removeAllMatching(action: (T) -> Boolean): Boolean {
    // Removal goes through the iterator so elements can be dropped mid-loop. The result is true if
    // at least one was removed: removing evens from [1, 2, 4] leaves [1] and returns true.
    val iterator = iterator()
    var removed = false
    while (iterator.hasNext()) {
        val data = iterator.next()
        if (action(data)) {
            iterator.remove()
            removed = true
        }
    }
    return removed
}

/**
 * 安全转换属性
 */
fun JSONObject.optLongValue(name: String, defaultValue: Long = 0): Long {
    val value = opt(name)
    // Any Number is truncated, so 3.9 gives 3. Strings are parsed, so "42" gives 42 and "4.2"
    // gives defaultValue. A missing key or JSONObject.NULL also gives defaultValue.
    return when (value) {
        is Long -> value
        is Number -> value.toLong()
        is String -> value.parseLongOrDefault(defaultValue)
        else -> defaultValue
    }
}

fun JSONObject.optBooleanValue(name: String, defaultValue: Boolean = false): Boolean {
    val value = opt(name)
    // A number counts as true only when toInt() is 1, so 2 gives false and 1.7 gives true. Strings
    // count only if they are "true" in any case, so "1" gives false. Other types fall back to
    // defaultValue.
    return when (value) {
        is Boolean -> value
        is Number -> value.toInt() == 1
        is String -> "true".equals(value,true)
        else -> null
    } ?: defaultValue
}

fun JSONObject.optStringValue(name: String, defaultValue: String? = ""): String? {
    // isNull covers both a missing key and a JSON null, and each returns defaultValue. Any other
    // value is stringified, so 5 becomes "5".
    if (this.isNull(name)) {
        return defaultValue
    }
    return this.opt(name)?.toString() ?: defaultValue
}

/**
 * 取字符串值：键不存在或为 JSON null 时返回 null
 */
fun JSONObject.optStringOrNull(name: String): String? = optStringValue(name, null)

/**
 * 安全执行，异常只打印
 */
fun safeRun(block: () -> Unit) = runSafely(true, block)

/**
 * 转 Long，无法转换时为 0
 */
fun String?.toLongValue(): Long = parseLongOrDefault(0)

/**
 * 字符串转 fastjson 对象，不是对象时为 null
 */
fun String?.toJsonObject(): com.alibaba.fastjson.JSONObject? = parseFastJsonObject(false)

/**
 * 总是投递到 UI 线程稍后执行（即使当前已在 UI 线程），异常只打印
 */
fun postOnUiThreadWithFlag(block: () -> Unit) {
    // The body matches postRunnable: the block is always posted, even on the UI thread.
    HandlerUtil.post(Runnable {
        runSafely {
            block()
        }
    })
}

/**
 * 取布尔值：键不存在或无法识别时为默认值（同 optBooleanValue）
 */
fun JSONObject.optBooleanOrDefault(name: String, defaultValue: Boolean = false): Boolean = optBooleanValue(name, defaultValue)

/**
 * 投递到 UI 线程稍后执行（回调方不在调用栈上被调用），异常只打印
 */
fun dispatchAsync(block: () -> Unit) = postOnUiThreadWithFlag(block)

/**
 * 转 JSON 文本（Gson），无法转换时为空串
 */
fun Any?.toJson(): String = toJsonString() ?: ""

/**
 * 转 Int，null 或不是整数时为 0
 */
fun String?.toIntSafely(): Int = parseIntOrDefault(0)

/**
 * 转 Long，null 或不是整数时为 0
 */
fun String?.toLongSafely(): Long = parseLongOrDefault(0)

/**
 * 转 JSONObject，null 或不是 JSON 对象时为 null
 */
fun String?.toJSONObjectOrNull(): JSONObject? = parseJsonObject(false)

/**
 * gzip 压缩后转 Base64（URL 安全、不换行），可放进链接参数
 */
fun String.gzip(): String {
    // GZIPOutputStream must be closed by use before the bytes are read, or the gzip trailer would
    // be missing. Base64 then uses '-' and '_' instead of '+' and '/', with no line breaks.
    val bytes = java.io.ByteArrayOutputStream()
    java.util.zip.GZIPOutputStream(bytes).use { it.write(toByteArray(Charsets.UTF_8)) }
    return android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)
}
