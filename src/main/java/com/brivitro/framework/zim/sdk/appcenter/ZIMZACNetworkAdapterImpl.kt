/*
 * Adapts the app-center HTTP client interface onto ZIMNetwork: each request gets an
 * x-im-client-version header taken from the installed package version, and relative paths are
 * resolved to absolute URLs before the request is delegated. A path containing app/group/infos may
 * be routed to an alternate domain read from a JSON preference, falling back to the standard IM
 * API base when that preference is absent, unparsable or disabled. Every other relative path is
 * appended to the standard base.
 */
package com.brivitro.framework.zim.sdk.appcenter

import android.content.Context

import com.brivitro.framework.appcenter.HttpClient
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.sdk.ZIMSDK

import org.json.JSONObject

import preferences.getParameterValue

// 定义类
class ZIMZACNetworkAdapterImpl : HttpClient {
    // 发送HTTP请求
    override fun request(
        pathOrUrl: String,              // 网络请求路径 或者 完整的URL
        method: String,                 // 请求方法
        params: Map<String, Any?>?,     // 参数列表
        useCache: Boolean,              // 是否启用缓存
        isFullUrl: Boolean,             // 是否是完整URL
        headers: MutableMap<String, Any>?,     // 请求头列表
        isRetry: Boolean,               // 是否重试
        callback: (String?, Exception?) -> Unit  // 回调函数
    ) {
        // 添加一下处理x-im-client-version参数
        val tmpHeaders = HashMap<String, Any?>().apply {
            // Caller headers are copied first, so the version header set next overrides any
            // caller-supplied value with the same name.
            headers?.let { putAll(it) }
            // 添加应用版本号
            this["x-im-client-version"] = getAppVersion(ZIMSDK.getContext()!!)
        }

        // 初始化路径
        var path = pathOrUrl

        // 如果不是完整的URL，则拼接上IM域名
        if (!isFullUrl) {
            // 判断是否包含群应用信息
            if (pathOrUrl.contains("app/group/infos")) {
                // 获取IM域名前缀
                var prefixUrl = getImDomainPrefix()

                // 如果没有配置动态域名则使用默认的IM域名
                if (prefixUrl.isEmpty()) {
                    prefixUrl = ZIMNetwork.getImApiUrl()
                }
                // 拼接完整URL
                path = "${prefixUrl}app/group/infos"
            } else {
                // 获取IM分域名前缀
                path = "${ZIMNetwork.getImApiUrl()}${pathOrUrl}"
            }
        }

        // 发送HTTP请求
        // 应用中心要的是整个响应体（isJSONRequestBody 时原样给出）；useCache、isRetry 没有对应的参数
        ZIMNetwork.request(
            path,
            method,
            params,
            isAbsoluteUrl = true,
            headers = tmpHeaders,
            isJSONRequestBody = true
        ) { response, exception ->
            callback(response, exception)
        }
    }

    /**
     * 获取App的版本号
     */
    private fun getAppVersion(context: Context): String {
        return try {
            // 获取系统版本信息并返回版本号
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            // A failed lookup is logged and turns into an empty version string, so the request
            // still goes out.
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取IM域名前缀
     */
    private fun getImDomainPrefix(): String {
        // 准备返回值
        var prefixUrl = ""
        // 从配置中获取域名信息
        val temp = getParameterValue("com.brivitro.im.configs", "IMDomainForTencent", "")
        // 如果读取到的配置信息为空字符串, 则直接返回
        if (temp.isNullOrEmpty()) {
            // Each early return gives an empty string, which request() treats as the cue to use
            // the default IM base.
            return ""
        }
        // 解析json属性
        val tem = try {
            // Malformed JSON is swallowed here and handled the same as a missing setting.
            JSONObject(temp)
        } catch (e: Exception) {
            null
        }
        // 如果解析失败或者为空, 则直接返回
        if (tem == null) {
            return ""
        }
        // 如果读取到的属性不为真, 则直接返回
        if (tem.optBoolean("enable") == false) {
            // optBoolean yields false when the enable key is absent, so the alternate domain is
            // used only when it is switched on explicitly.
            return ""
        }
        // 读取domain属性
        val domain = tem.optString("domain")

        // 拼接完整的URL路径
        return "https://${domain ?: prefixUrl}/"
    }
}
