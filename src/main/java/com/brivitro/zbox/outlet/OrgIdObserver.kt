package com.brivitro.zbox.outlet

import androidx.lifecycle.Observer
import com.brivitro.zbox.sso.bean.OrgBizSaasBean

/** The organisation's nodes arrived: the first one is chosen for the user; none leaves the selector as it is. */
class OrgIdObserver(private val activity: MultiUserInfoConfirmActivity) : Observer<List<OrgBizSaasBean.BizSaas>> {

    override fun onChanged(value: List<OrgBizSaasBean.BizSaas>) {
        val first = value.firstOrNull() ?: return
        activity.applyNode(first.biz_saas_id, first.biz_saas_code ?: "", first.biz_saas_name)
    }
}
