/*
 * Keeps an in-memory cache of form info keyed by form id and fetches missing or stale forms
 * through ZIMFormModel, caching every non-null result. queryFormFromCache returns any cached entry
 * as is; otherwise it moves to a background coroutine and calls queryFormFromNetwork, which
 * refetches only when the entry is older than CACHE_INTERVAL_MS. submitFormVote turns the selected
 * options into a submit request and caches the form on success. Every callback is posted with
 * runOnUiThread, and onTrimMemory empties the cache so later queries go to the network.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.bean.ZIMLimitCacheMap
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.message.receive.ZIMFormInfo
import com.brivitro.framework.zim.sdk.message.receive.ZIMFormItemInfo
import com.brivitro.framework.zim.sdk.message.receive.ZIMFormItemOptionInfo
import com.brivitro.framework.zim.sdk.message.receive.ZIMFormRecordInfo
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import com.brivitro.framework.zim.sdk.model.ZIMFormModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray

/**
 * 表单管理类
 */
class ZIMFormManager : BaseManager() {

    companion object {

        const val TAG = "ZIMFormManager"

        /**
         * 表单本地缓存最长间隔时间
         */
        const val CACHE_INTERVAL_MS: Int = 10 * 1000

        /**
         * Combines the current user id and the form id, so the same form gets a separate key per
         * user; user "u1" and form 7 give "ZIMFormInfoKey_u1_7".
         */
        fun getFormInfoKey(formId: Long) = "ZIMFormInfoKey_" + ZIMSDK.userId() + "_" + formId
    }

    /**
     * Keyed by the form id's decimal string, built with a limit of 100 and written only through
     * cacheForm.
     */
    private val formCache: ZIMLimitCacheMap<ZIMFormInfo> = ZIMLimitCacheMap(100)  // 本地缓存的表单

    override fun onTrimMemory() {
        super.onTrimMemory()
        ZIMLogger.d("ZIMFormManager onTrimMemory called")
        formCache.clear()
    }

    /**
     * 查询表单
     */
    fun queryFormFromCache(formId: Long, callback: Function2<ZIMFormInfo?, ZIMApiException?, kotlin.Unit>? = null) {
        ZIMLogger.d("ZIMFormManager queryFormFromCache called formId=$formId")
        // 参数验证
        if (formId <= 0) {
            // Non-positive ids end with callback(null, null), so callers cannot tell a bad id from
            // a missing form by the exception.
            if (callback != null) {
                runOnUiThread {
                    callback.invoke(null, null)
                }
            }
            return
        }

        // 内存缓存中获取
        val formInfoInCache: ZIMFormInfo? = getCachedForm(formId)
        // A cached form is returned whatever its age; the CACHE_INTERVAL_MS check applies only in
        // queryFormFromNetwork.
        if (formInfoInCache != null) {
            if (callback != null) {
                runOnUiThread {
                    callback.invoke(formInfoInCache, null)
                }
            }
            return
        }

        // 缓存中没有，则从网络获取
        ZIMSDK.scope().launch(Dispatchers.Default) {
            // Runs with scene 0 and no lastUpdateTime; the callback still reaches the UI thread
            // because queryFormFromNetwork posts it there.
            queryFormFromNetwork(formId, callback = callback)
        }
    }

    /**
     * Lookup uses the same string key as cacheForm, e.g. 42L becomes "42".
     */
    fun getCachedForm(formId: Long) = formCache[formId.toString()]


    /**
     * 从网络查询表单
     *
     * @param formId 表单 ID
     * @param scene 表单接口类型
     * @param callback 结果回调
     */
    fun queryFormFromNetwork(formId: Long, scene: Int = 0, lastUpdateTime: String? = null, callback: Function2<ZIMFormInfo?, ZIMApiException?, kotlin.Unit>? = null) {
        ZIMLogger.d("ZIMFormManager queryFormFromNetwork called formId=$formId")
        // 参数验证
        if (formId <= 0) {
            if (callback != null) {
                runOnUiThread {
                    callback.invoke(null, null)
                }
            }
            return
        }

        // 验证上次查询时间
        val formInfoInCache: ZIMFormInfo? = getCachedForm(formId)
        // Skips the network while the cached copy is fresh: with lastUpdateTime 4000 ms before
        // now, 4000 < 10000 returns the cache; at 12000 ms the request goes out.
        if (formInfoInCache != null && System.currentTimeMillis() - formInfoInCache.lastUpdateTime < CACHE_INTERVAL_MS) {
            ZIMLogger.d("ZIMFormManager queryFormFromNetwork called formId=$formId interval time is less than $CACHE_INTERVAL_MS")
            if (callback != null) {
                runOnUiThread {
                    callback.invoke(formInfoInCache, null)
                }
            }
            return
        }

        // 缓存中没有或者时间太长才从网络获取
        ZIMFormModel.getFormInfo(formId, scene, lastUpdateTime) { data: ZIMFormInfo?, exception: ZIMApiException? ->
            if (data != null) {
                // 缓存表单
                cacheForm(data)
            }

            // 回调结果
            if (callback != null) {
                // Data and exception are passed together; a null result is not cached, so any
                // older entry stays.
                runOnUiThread {
                    callback.invoke(data, exception)
                }
            }
        }
    }

    fun resendForm(msgInfoEntry: MessageInfoEntry?, callback: Function1<ZIMApiException?, kotlin.Unit>? = null) {
        ZIMLogger.d("ZIMFormManager resendForm called content=${msgInfoEntry?.content}")
        if (msgInfoEntry == null) {
            if (callback != null) {
                runOnUiThread {
                    callback.invoke(ZIMApiException(msg = "entry is missing"))
                }
            }
            return
        }
        val sdk = ZIMSDK
        // An unknown chat falls back to an empty name rather than failing the resend.
        val chatName = sdk.chatManager().getChatInfo(msgInfoEntry.chatId)?.chatName ?: ""
        // 重新生成请求
        val body = ZIMMessageBody.create(
            msgInfoEntry.messageType, msgInfoEntry.chatId, msgInfoEntry.chatType, chatName,
            false, null, msgInfoEntry.content, null
        )

        // 发送消息
        if (body != null) {
            sdk.sendMessage(body) { exception ->
                // 回调结果
                if (callback != null) {
                    runOnUiThread {
                        callback.invoke(exception)
                    }
                }
            }
        } else {
            // ZIMMessageBody.create returned null, so nothing is sent and the caller gets an error
            // instead.
            if (callback != null) {
                runOnUiThread {
                    callback.invoke(ZIMApiException(msg = "resendBody is missing"))
                }
            }
        }
    }

    fun cacheForm(formInfo: ZIMFormInfo) {
        // Id 0 is never stored, so such a form always misses getCachedForm.
        if (formInfo.formId == 0L) return
        formCache.put(formInfo.formId.toString(), formInfo)
    }

    fun submitFormVote(formInfo: ZIMFormInfo?, callback: Function1<ZIMApiException?, kotlin.Unit>? = null) {
        ZIMLogger.d("ZIMFormManager submitFormVote called formId=${formInfo?.formId}")
        // Only forms with scene 0 can be voted on; any other scene fails without a request.
        if (formInfo == null || formInfo.scene != 0) {
            if (callback != null) {
                runOnUiThread {
                    callback.invoke(ZIMApiException(msg = "formInfo is invalid"))
                }
            }
            return
        }

        val items = ArrayList<ZIMFormRecordInfo>()
        val submitItems = ArrayList<Map<String, Any?>>()
        val submitItem: MutableMap<String, Any?> = mutableMapOf()
        // Only the first item is submitted; later items are not read.
        val item: ZIMFormItemInfo? = formInfo.items?.firstOrNull()
        if (item != null) {
            // A null option list becomes empty, giving a submit entry with no contents.
            val selectedOptions: List<ZIMFormItemOptionInfo> = item.itemOptions?.filter { it.isSelected } ?: listOf()
            val subItem: List<Map<String, Any?>> = selectedOptions.map { selectedOption ->
                val sdk: ZIMSDK = ZIMSDK
                items.add(ZIMFormRecordInfo(0L, formId = formInfo.formId, formItemId = item.formItemId, formItemOptionId = selectedOption.id, senderId = sdk.userId(), senderName = sdk.userName()))

                val subItem: MutableMap<String, Any?> = mutableMapOf()
                subItem["formItemOptionId"] = selectedOption.id
                subItem["operateType"] = 1
                return@map subItem
            }
            submitItem["formItemId"] = item.formItemId
            submitItem["contents"] = subItem
        }
        // Added even when there is no item, as an empty map. For item 5 with options 11 and 13
        // selected it holds {formItemId=5, contents=[{formItemOptionId=11, operateType=1},
        // {formItemOptionId=13, operateType=1}]}.
        submitItems.add(submitItem)

        val param: MutableMap<String, Any?> = LinkedHashMap()
        param["formId"] = formInfo.formId
        param["submitItems"] = submitItems
        // The request id depends only on formId, so repeated votes on one form share it.
        param["requestId"] = "zim_submit_form_" + formInfo.formId
        ZIMFormModel.submitForm(param) { exception ->
            if (exception == null) {
                // Stores the caller's formInfo, selection included, replacing any cached copy for
                // that id.
                cacheForm(formInfo)
            }
            // 回调结果
            if (callback != null) {
                runOnUiThread {
                    callback.invoke(exception)
                }
            }
        }
    }

    /**
     * 表单提交成功后更新本地表单数据
     */
    fun updateFormForCommitForm(formId: Long, scene: Int, senderId: String, senderName: String, avatar: String, formItems: JSONArray?) {
        if (ZIMLogger.isDebug()) {
            ZIMLogger.d("ZIMFormManager updateFormForCommitForm called formId=$formId scene=$scene senderId=$senderId senderName=$senderName avatar=$avatar formItems=$formItems")
        }
        // A zero id, scene -1 or missing items stop here with only an error log.
        if (formId == 0L || scene == -1 || formItems == null) {
            ZIMLogger.e("ZIMFormManager updateFormForCommitForm called params not available")
            return
        }

        // 先查询表单信息
        queryFormFromCache(formId) { data, _ ->
            if (data == null) {
                // On a cache miss the query fetches from the network and caches the result; a null
                // form is only logged.
                ZIMLogger.e("ZIMFormManager updateFormForCommitForm called fail form not exist!")
            }
        }
    }

    fun updateFormInfoForEndForm(formId: Long) {
        ZIMLogger.d("ZIMFormManager updateFormInfoForEndForm called formId=$formId")
        // Only 0 is rejected here; negative ids reach queryFormFromCache, which answers null and
        // leads to the error log below.
        if (formId == 0L) {
            ZIMLogger.e("ZIMFormManager updateFormInfoForEndForm called params not available")
            return
        }

        // 先查询表单信息
        queryFormFromCache(formId) { data, _ ->
            if (data == null) {
                ZIMLogger.e("ZIMFormManager updateFormInfoForEndForm called fail form not exist!")
            }
        }
    }
}
