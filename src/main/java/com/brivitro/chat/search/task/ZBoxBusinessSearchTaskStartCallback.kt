/*
 * Turns the raw response of a business search request into one ZBoxSearchResultInfo for the search
 * observer. Every path reports exactly one BUSINESS_TYPE result with the same index 8, so the
 * observer always hears back, including for an empty response or an empty or unparsable result
 * list. Only a non-empty list is passed to the owning task's buildResultList, together with the
 * search key.
 */
package com.brivitro.chat.search.task

import com.brivitro.chat.search.SearchResultCallback
import com.brivitro.chat.search.info.SearchNodeRelatedItem
import com.brivitro.chat.search.info.ZBoxSearchResultInfo
import com.brivitro.chat.search.info.ZBoxSearchType
import com.brivitro.framework.zim.network.core.ZIMApiException
import logging.AppLogger
import common.toJsonObject
import json.JsonUtils

/**
 * 业务搜索请求回调
 */
internal class ZBoxBusinessSearchTaskStartCallback(private val searchObserver: SearchResultCallback, private val owner: ZBoxBusinessSearchTask, private val key: String) :
    (String?, ZIMApiException?) -> Unit {

    override fun invoke(response: String?, error: ZIMApiException?) {

        if (response.isNullOrEmpty()) {
            searchObserver.onResult(ZBoxSearchResultInfo(ZBoxSearchType.BUSINESS_TYPE, 8, java.util.ArrayList()))
            // The error is used only for this log line.
            AppLogger.info("<SEARCH>, requestSearch error := ${error?.msg}")
            return
        }

        val jsonData = response.toJsonObject()
        val businessList = JsonUtils.parseList(jsonData?.optString("nodeRelatedUserQueryResult"), SearchNodeRelatedItem::class.java)
        if (businessList.isNullOrEmpty()) {
            searchObserver.onResult(ZBoxSearchResultInfo(ZBoxSearchType.BUSINESS_TYPE, 8, ArrayList()))
        } else {
            searchObserver.onResult(ZBoxSearchResultInfo(ZBoxSearchType.BUSINESS_TYPE, 8, owner.buildResultList(businessList, key)))
        }
    }
}
