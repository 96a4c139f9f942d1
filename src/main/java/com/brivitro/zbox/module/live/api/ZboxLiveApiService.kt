/*
 * Routes Live module HTTP requests and public file uploads through the user operation object that
 * CurrentUserProvider returns. request drops null-valued parameters, adds the production gateway
 * prefix when the environment check reports production, and passes the rest on unchanged. Both
 * methods wrap the caller's success callback, so an exception it throws is logged rather than
 * propagated. Errors are handed to the caller first and logged afterwards.
 */
package com.brivitro.zbox.module.live.api

import java.io.File

import provider.CurrentUserProvider

/**
 * Live 模块通用 API 请求封装
 *
 * @description 统一 Live 模块 HTTP 请求入口。
 */
object ZboxLiveApiService {

    /**
     * 统一业务请求
     * @param pathOrUrl 请求路径或地址，生产环境下会拼接网关地址前缀
     * @param params 请求参数，值为 null 的项会被过滤
     * @param method HTTP Method，默认 POST
     * @param encrypt 是否对请求体进行加密
     * @param extraParams 扩展参数
     * @param cache 是否走请求缓存
     * @param onSuccess 成功回调
     * @param onError 异常回调
     */
    fun request(
        pathOrUrl: String,
        params: Map<String, Any?>? = null,
        method: String = "POST",
        encrypt: Boolean = true,
        extraParams: Map<String, Any?>? = null,
        cache: Boolean = false,
        onSuccess: (String) -> Unit,
        onError: (ZboxLiveApiException) -> Unit,
    ) {
        // Null values are removed, so a map of a to 1 and b to null becomes a map of a to 1 alone;
        // a null map stays null.
        val cleanParams = params?.filterValues { it != null }
        // In production, a path such as "/live/x" becomes prdGateUrl() + "/live/x"; otherwise the
        // path or URL is sent as given.
        val curPathOrUrl = CurrentUserProvider.userOperation().checkPrdEnv().let { isPrdEnv ->
            if (isPrdEnv) ZboxLiveApiHost.prdGateUrl() + pathOrUrl else pathOrUrl
        }
        CurrentUserProvider.userOperation().request(
            pathOrUrl = curPathOrUrl,
            params = cleanParams,
            method = method,
            encrypt = encrypt,
            isProd = CurrentUserProvider.userOperation().checkPrdEnv(),
            extraParams = extraParams,
            cache = cache,
            onSuccess = { result ->
                try {
                    onSuccess.invoke(result)
                } catch (e: Exception) {
                    // The log records the caller's original pathOrUrl, not the gateway-prefixed
                    // one.
                    LiveLogger.e("<LIVE><API>", "request pathOrUrl = $pathOrUrl, exception = ${e.message}")
                }
            },
            onError = { error ->
                onError.invoke(error)
                LiveLogger.e("<LIVE><API>", "request pathOrUrl = $pathOrUrl, error = ${error.message}")
            }
        )
    }

    /**
     * 上传文件到公共空间
     *
     * group 与 overwrite 不会传给上传接口，上传接口使用其自身的默认值。
     */
    fun uploadFileToPublic(
        file: File,
        group: String = "public",
        overwrite: Boolean = true,
        onSuccess: (String) -> Unit,
        onError: (ZboxLiveApiException) -> Unit,
    ) {
        CurrentUserProvider.userOperation().uploadFile(
            file = file,
            onSuccess = { result ->
                try {
                    // A throwing success callback is caught here and only logged; onError is not
                    // called for it.
                    onSuccess.invoke(result)
                } catch (e: Exception) {
                    LiveLogger.e("<LIVE><API>", "uploadFileToPublic exception = ${e.message}")
                }
            },
            onError = { error ->
                onError.invoke(error)
                LiveLogger.e("<LIVE><API>", "uploadFileToPublic error = ${error.message}")
            }
        )

    }

}
