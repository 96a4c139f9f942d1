/*
 * Has the shape of the callback AppCenterManager.queryAppGroupInfos takes and turns its (apps,
 * exception) pair into a single error or a single success on the page callback.
 */
package com.brivitro.framework.appcenter.zwindow

import com.brivitro.framework.appcenter.ZACAppGroupInfo
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.data.ZMASError

/**
 * Answers the page's queryGroupApp: the group's apps as {"apps": [...]}, or the query's error.
 */
class QueryGroupAppCallback(private val back: ZMASWindowApiCallBack<HashMap<String, Any>>) :
    (List<ZACAppGroupInfo>?, Exception?) -> Unit {

    override fun invoke(apps: List<ZACAppGroupInfo>?, exception: Exception?) {
        // A null list without an exception also counts as a failure, so the page never receives
        // apps: null; the fixed message covers that case.
        if (exception != null || apps == null) {
            back.onError(ZMASError().message(exception?.message ?: "查询分组应用失败"))
            return
        }
        back.onCall(hashMapOf("apps" to apps))
    }
}
