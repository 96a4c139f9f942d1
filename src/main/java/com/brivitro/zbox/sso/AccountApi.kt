/*
 * Routes the account calls of the SDK to the sign-in service. AccountService wraps one
 * SSOServiceManager and mostly forwards its arguments under a different method name. verifySmsCode
 * and listenQrLogin call SSONetwork themselves, and submitFaceAction adapts one callback type to
 * another. Both properties are static for Java callers: accountService is created once, while
 * userService is looked up again on every read.
 */
package com.brivitro.zbox.sso

import callback.AccountCallback
import callback.ApiCallback
import callbacks.AccountListener
import callbacks.FaceCallback
import com.brivitro.zbox.sso.bean.AccountLoginBean
import com.brivitro.zbox.sso.bean.CertInfoBean
import com.brivitro.zbox.sso.bean.OptionBean
import com.brivitro.zbox.sso.bean.PushLoginEventBean
import com.brivitro.zbox.sso.bean.ScanBean
import com.brivitro.zbox.sso.bean.TenantConfirmBody
import com.brivitro.zbox.sso.bean.TenantUserBean
import com.brivitro.zbox.sso.body.IDBody
import com.brivitro.zbox.sso.face.body.FaceBody
import com.brivitro.zbox.sso.manager.bean.CodeInfo
import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.network.SSONetwork
import config.UrlConfig

/**
 * The account and user services behind AccountManager. The account calls are SSOServiceManager's, under the
 * names AccountManager uses.
 */
object AccountApi {

    /**
     * The property is built on first use and then shared, so every account call goes through the
     * same SSOServiceManager.
     */
    @JvmStatic
    val accountService: AccountService by lazy { AccountService(SSOServiceManager()) }

    /**
     * This is a getter rather than a stored value: each read calls SsoUserManager.getInstance()
     * again.
     */
    @JvmStatic
    val userService: SsoUserManager
        get() = SsoUserManager.getInstance()

    class AccountService(private val service: SSOServiceManager) {
        private val accountListeners = ArrayList<AccountListener>()
        private val accountCallbacks = ArrayList<AccountCallback>()

        fun startRegister(code: String, listener: AccountListener?) = service.register(code, listener)

        fun login(code: String, listener: AccountListener?) = service.login(code, listener)

        // sendCode takes a MutableMap, so the caller's map is copied into a new one, and anything
        // sendCode adds or changes stays off the caller's map.
        fun submitMap(map: Map<String, Any>, callback: AccountCallback?, codeInfo: CodeInfo) =
            service.sendCode(map.toMutableMap(), callback, codeInfo)

        /** Sends an SMS code to the phone. */
        fun requestVerifyCode(mobileNo: String, callback: AccountCallback) =
            service.sendCode(mutableMapOf("mobile" to mobileNo), callback, CodeInfo())

        /** Checks an SMS code the user typed. */
        fun verifySmsCode(smsCode: String, callback: AccountCallback) {
            // A non-empty reply means the code was accepted. A null or empty reply calls onError
            // with the exception's message when there is one.
            SSONetwork.post(UrlConfig.getVerifySmsCodeUrl(), body = mapOf("sms_otp" to smsCode)) { s: String?, ex: SSOApiException? ->
                if (s != null && s.isNotEmpty()) callback.success() else callback.onError(ex?.msg ?: "")
            }
        }

        fun bindMobile(mobile: String, code: String, ticket: String, callback: AccountCallback) =
            service.requestRebindMobile(mobile, code, ticket, callback)

        fun submitMobile(mobile: String, callback: AccountCallback) = service.sendRebindMobileCode(mobile, callback)

        fun fetchCategoryList(elementType: Int?, listener: AccountListener?) = service.handleCategory(elementType, listener)

        fun fetchUserList(needEmpCode: Boolean, listener: AccountCallback?) = service.getPlatformUserInfo(listener)

        fun fetchLoginResult(callback: FaceCallback<AccountLoginBean>) = service.searchMessageAccountList(callback)

        fun fetchOptionList(callback: FaceCallback<List<OptionBean>>) = service.requestAccountList(callback)

        fun fetchCertInfo(empCode: Boolean, callback: FaceCallback<CertInfoBean>) = service.requestCertInfo(empCode, callback)

        // The arguments are reordered to match requestUpLoadID, which takes the tenant-match flag
        // first and the card body second.
        fun submitIdCard(isTenantMatch: Boolean, idBody: IDBody, callback: ApiCallback) =
            service.requestUpLoadID(isTenantMatch, idBody, callback)

        fun submitZid(zid: String, callback: AccountCallback) = service.loadZidConfig(zid, callback)

        /** Waits for the QR login to be confirmed on the other device; the reply is the login's result. */
        fun listenQrLogin(callback: FaceCallback<String>) {
            // The same rule applies as in verifySmsCode: a non-empty reply goes to onSuccess as it
            // is, and anything else goes to onFail.
            SSONetwork.get(UrlConfig.getQrLoginUrl()) { s: String?, ex: SSOApiException? ->
                if (s != null && s.isNotEmpty()) callback.onSuccess(s) else callback.onFail(ex?.msg ?: "")
            }
        }

        fun fetchTotpCode(key: String, callback: FaceCallback<String>) = service.requestTotpTest(key, callback)

        fun fetchUserSession(callback: FaceCallback<String>) = service.getOutletInfoList(callback)

        // A null code is passed through unchanged to requestCurrentEmpInfo.
        fun fetchCodeStatus(code: String?, listener: AccountListener?) = service.requestCurrentEmpInfo(code, listener)

        fun listenPushLogin(callback: FaceCallback<PushLoginEventBean>) = service.checkPushLogin(callback)

        fun scanQrCode(url: String, status: String, callback: FaceCallback<ScanBean>) = service.requestQRScan(url, status, callback)

        fun confirmTenant(confirmBody: TenantConfirmBody, listener: AccountListener) = service.confirmLogin(confirmBody, listener)

        fun submitFaceAction(body: FaceBody, callback: AccountCallback?) {
            // The face upload is sent with false and the "approval" label. On success the returned
            // string is dropped and success() is called. On failure the message is passed on. With
            // a null callback, both outcomes are ignored.
            service.requestUpLoadFace(body, false, "approval", object : FaceCallback<String> {
                override fun onSuccess(data: String) {
                    callback?.success()
                }

                override fun onFail(errorMsg: String) {
                    callback?.onError(errorMsg)
                }
            })
        }

        // The Boolean is needRegZtAccount's own return value, passed back unchanged.
        fun submitTenantUser(entry: TenantUserBean, listener: AccountListener?): Boolean = service.needRegZtAccount(entry, listener)

        fun registerAccountListener(listener: AccountListener) {
            accountListeners.add(listener)
        }

        fun addAccountListener(callback: AccountCallback) {
            accountCallbacks.add(callback)
        }
    }
}
