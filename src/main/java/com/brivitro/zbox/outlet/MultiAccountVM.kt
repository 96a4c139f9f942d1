package com.brivitro.zbox.outlet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.zbox.sso.bean.OrgBizSaasBean
import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.network.SSONetwork
import config.UrlConfig
import json.JsonUtil2

/**
 * The multi-account confirm page's calls: the nodes (brands) of the employee's organisation, and the application of
 * the chosen account under a node.
 */
class MultiAccountVM : BaseViewModel() {

    /** How an application ended: done, or refused with the server's message. */
    class ApplyResult(val success: Boolean, val message: String)

    private val nodes = MutableLiveData<List<OrgBizSaasBean.BizSaas>>()
    private val applyResult = MutableLiveData<ApplyResult>()

    fun getNodes(): LiveData<List<OrgBizSaasBean.BizSaas>> = nodes

    fun getApplyResult(): LiveData<ApplyResult> = applyResult

    fun loadNodes(orgId: String) {
        SSONetwork.get(UrlConfig.getOrgBizSaasUrl(), params = mapOf("org_id" to orgId)) { s: String?, _: SSOApiException? ->
            val bean = if (s.isNullOrEmpty()) null else JsonUtil2.fromJson(s, OrgBizSaasBean::class.java)
            nodes.value = bean?.biz_saas_names ?: emptyList()
        }
    }

    fun apply(empNum: String, nodeId: Int, nodeCode: String) {
        progressShow.value = true
        val body = mapOf("emp_num" to empNum, "node_id" to nodeId, "node_code" to nodeCode)
        SSONetwork.post(UrlConfig.getMultiApplyUrl(), body = body) { s: String?, ex: SSOApiException? ->
            progressShow.value = false
            applyResult.value = if (s.isNullOrEmpty()) ApplyResult(false, ex?.msg ?: "") else ApplyResult(true, "")
        }
    }
}
