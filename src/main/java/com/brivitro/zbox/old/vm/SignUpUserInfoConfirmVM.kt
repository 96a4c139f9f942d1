/*
 * Each call goes through SSONetwork, and a null or empty reply counts as a failure, carrying the
 * exception's message when there is one. Organisation data, the fetched certification and load
 * errors reach the page through the three LiveData it observes. The sign-up's failure, and both
 * ends of the confirm, go instead to the AccountListener passed in.
 */
package com.brivitro.zbox.old.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import callbacks.AccountListener
import callbacks.FaceCallback
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.bean.CertInfoBean
import com.brivitro.zbox.sso.bean.OrgBizSaasBean
import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.network.SSONetwork
import config.UrlConfig
import json.JsonUtil2

/**
 * The sign-up confirm page's calls: the brands of the employee's organisation, the sign-up under the chosen brand
 * (then the certification it opened), and the confirm of a pending certification.
 */
class SignUpUserInfoConfirmVM : BaseViewModel() {

    private val orgIdData = MutableLiveData<OrgBizSaasBean>()
    /**
     * Null here means the sign-up itself went through but its certification could not be fetched.
     */
    private val certInfoData = MutableLiveData<CertInfoBean?>()
    private val errorData = MutableLiveData<String>()

    fun orgIdData(): LiveData<OrgBizSaasBean> = orgIdData

    fun certInfoData(): LiveData<CertInfoBean?> = certInfoData

    fun errorData(): LiveData<String> = errorData

    fun loadOrgId(orgId: String) {
        SSONetwork.get(UrlConfig.getOrgBizSaasUrl(), params = mapOf("org_id" to orgId)) { s: String?, ex: SSOApiException? ->
            val bean = if (s.isNullOrEmpty()) null else JsonUtil2.fromJson(s, OrgBizSaasBean::class.java)
            // The page gets only one of the two: a bean, or the error when the reply was empty or
            // parsed to null.
            if (bean != null) orgIdData.value = bean else errorData.value = ex?.msg ?: ""
        }
    }

    fun submitCert(userName: String?, nodeId: Int, callback: AccountListener) {
        // A null user name is sent as an empty string, and the chosen node goes out as
        // biz_saas_id.
        val body = mapOf("user_name" to (userName ?: ""), "biz_saas_id" to nodeId)
        SSONetwork.post(UrlConfig.getSignUpApplyUrl(), body = body) { s: String?, ex: SSOApiException? ->
            if (s.isNullOrEmpty()) {
                callback.onError(ex?.msg ?: "")
                // After a failed sign-up no certification is requested, so certInfoData keeps its
                // last value.
                return@post
            }
            // A new SSOServiceManager fetches the certification with false as its flag. On this
            // path the callback hears neither success nor error; the page learns the outcome from
            // certInfoData.
            SSOServiceManager().requestCertInfo(false, object : FaceCallback<CertInfoBean> {
                override fun onSuccess(data: CertInfoBean) {
                    certInfoData.value = data
                }

                override fun onFail(errorMsg: String) {
                    certInfoData.value = null
                }
            })
        }
    }

    fun confirmCert(userName: String?, callback: AccountListener) {
        // Unlike the sign-up, the confirm reports both success and failure through the listener
        // and touches no LiveData.
        SSONetwork.post(UrlConfig.getSignUpConfirmUrl(), body = mapOf("user_name" to (userName ?: ""))) { s: String?, ex: SSOApiException? ->
            if (s.isNullOrEmpty()) callback.onError(ex?.msg ?: "") else callback.success()
        }
    }
}
