/*
 * Reads and submits forms through the IM API. getFormInfo queries form/get with a form id, a query
 * type (default 0) and an optional user id. It lets ZIMNetwork.getJson decode a ZIMFormInfo and
 * writes the requested formId onto it before the caller sees it. submitForm forwards a
 * caller-built map and reports only an error.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.message.receive.ZIMFormInfo

/**
 * 表单数据模型类
 */
object ZIMFormModel {
    /**
     * 获取表单信息
     */
    fun getFormInfo(
        formId: Long,
        queryType: Int = 0,
        userId: String? = null,
        callback: ((ZIMFormInfo?, ZIMApiException?) -> Unit)? = null
    ) {
        val params = mutableMapOf<String, Any>()
        params["formId"] = formId
        params["queryType"] = queryType

        // Both null and "" leave userId out of the query entirely.
        if (!userId.isNullOrEmpty()) {
            params["userId"] = userId
        }

        // The callback sets formId on the decoded object from the argument, so the caller gets the
        // requested id whatever the response held. When data is null, nothing is set and only the
        // exception is passed on.
        ZIMNetwork.getJson(
            url = "${ZIMNetwork.imApiUrl}form/get",
            params = params,
            closeLoginExpire = true,
            callback = { data: ZIMFormInfo?, exception: ZIMApiException? ->
                data?.formId = formId
                callback?.invoke(data, exception)
            }
        )
    }

    /**
     * 提交表单
     */
    fun submitForm(
        params: Map<String, Any?>,
        callback: ((ZIMApiException?) -> Unit)? = null
    ) {
        // params are forwarded as given (a JSON body: submitItems is a nested list), with no checks on their keys or values.
        ZIMNetwork.request(
            url = "${ZIMNetwork.imApiUrl}form/submit",
            params = params,
            closeLoginExpire = true,
            callback = { _: Any?, exception: ZIMApiException? ->
                callback?.invoke(exception)
            }
        )
    }
}
