/*
 * Runs the account flows of an SSO login client (SMS login and sign-up, tenant and ZID account
 * selection, certification and audit status, face and ID upload, TOTP, QR scan confirmation and
 * phone rebinding), each as one HTTP call through SSONetwork whose reply goes back to a listener.
 * Every callback treats a non-null, non-empty body as success and otherwise reports the
 * exception's msg, or an empty string when there is none. Login replies go through
 * handleTenantLogin, which stores the tokens and then picks the next screen from the returned user
 * list. Shared state lives outside the class, in the SSOSdk account manager and the
 * ZBoxSharedStore cache, so the "phone", "union_id" and "tenant_user_list" entries written by one
 * flow are read by later ones.
 */
package com.brivitro.zbox.sso

import androidx.collection.ArrayMap
import store.ZBoxSharedStore
import callbacks.AccountListener
import callbacks.CardListener
import callbacks.ErrorListener
import callbacks.FaceCallback
import callbacks.UserInfoResult
import com.brivitro.zbox.face.FaceType
import com.brivitro.zbox.sso.bean.AccountLoginBean
import com.brivitro.zbox.sso.bean.CertInfoBean
import com.brivitro.zbox.sso.bean.EmpInfoBean
import com.brivitro.zbox.sso.bean.FaceVerifyBean
import com.brivitro.zbox.sso.bean.MultiAccounts
import com.brivitro.zbox.sso.bean.OptionBean
import com.brivitro.zbox.sso.bean.PushLoginEventBean
import com.brivitro.zbox.sso.bean.ScanBean
import com.brivitro.zbox.sso.bean.SignUpAccountBean
import com.brivitro.zbox.sso.bean.TenantConfirmBody
import com.brivitro.zbox.sso.bean.TenantSsoLoginBean
import com.brivitro.zbox.sso.bean.TenantUserBean
import com.brivitro.zbox.sso.bean.TokenBean
import com.brivitro.zbox.sso.bean.TotpBean
import com.brivitro.zbox.sso.body.IDBody
import com.brivitro.zbox.sso.exception.ApiException
import com.brivitro.zbox.sso.body.PassportBody
import com.brivitro.zbox.sso.face.body.FaceBody
import com.brivitro.zbox.sso.manager.bean.CodeInfo
import com.brivitro.zbox.sso.network.JsonHelper
import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import com.brivitro.zbox.sso.utils.DeviceUtil
import config.UrlConfig
import logging.Logger2
import json.JsonUtil2
import util.ListUtils
import util.SignUtils
import util.StringEqualityChecker
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds no state of its own apart from an optional bridge listener; all tokens, user data and
 * cached values are kept in SSOSdk and ZBoxSharedStore.
 */
class SSOServiceManager {

    /**
     * Stays null until setBridgeListener is called; the flows in this class do not read it.
     */
    private var bridgeListener: BridgeListener? = null

    /**
     * Replaces whatever listener was set before, so only the latest one is held.
     */
    fun setBridgeListener(bridgeListener: BridgeListener) {
        this.bridgeListener = bridgeListener
    }

    /**
     * Chooses where a login token goes: with tenants enabled in SSOSdk it becomes the tenant
     * token, otherwise the ordinary token.
     */
    private fun dispatchTenantLogin(bean: TenantSsoLoginBean) {
        if (SSOSdk.isEnableTenant()) {
            saveTokenFromBean(bean)
        } else {
            storeLoginToken(bean)
        }
    }

    /**
     * Builds a TokenBean from the reply's access token, refresh token, openid, scope and expiry
     * and saves it as the ordinary token, whatever the tenant setting is.
     */
    private fun storeLoginToken(bean: TenantSsoLoginBean) {
        SSOSdk.getAccountManager().saveToken(
            TokenBean(bean.access_token, bean.refresh_token, bean.openid, bean.scope, bean.expires_in)
        )
    }

    /**
     * Same TokenBean as storeLoginToken, but saved through saveTenantToken.
     */
    private fun saveTokenFromBean(bean: TenantSsoLoginBean) {
        SSOSdk.getAccountManager().saveTenantToken(
            TokenBean(bean.access_token, bean.refresh_token, bean.openid, bean.scope, bean.expires_in)
        )
    }

    /**
     * For a temporary user the temp token is first promoted to the regular token and the temp
     * state is dropped; after that, or straight away for a regular user, the user object and its
     * id are stored.
     */
    private fun updatePlatformUser(result: UserInfoResult, isTempUser: Boolean) {
        if (isTempUser) {
            // The temp token has to be read before clearTempToken runs, or the value saved as the
            // regular token would be the cleared one.
            val tokenBean = SSOSdk.getAccountManager().getTempToken()
            SSOSdk.getAccountManager().saveToken(tokenBean)
            SSOSdk.getAccountManager().clearTempToken()
            SSOSdk.getAccountManager().setTempUser(false)
        }
        UserStore.getInstance().saveUser(result.user)
        SSOSdk.getAccountManager().setUserId(result.user.userId)
    }

    /**
     * Sends the location only when SSOSdk holds a non-empty value; the reply is only logged, so a
     * failure here never reaches a listener.
     */
    private fun unloadLocationInfo() {
        if (SSOSdk.getLocation().isNotEmpty()) {
            val apiParams = ArrayMap<String, String>()
            apiParams["location"] = SSOSdk.getLocation()
            SSONetwork.post(UrlConfig.getLocationUrl(), params = apiParams) { s: String?, ex: SSOApiException? ->
                Logger2.d("unloadLocationInfo $s error := $ex")
            }
        }
    }

    /**
     * Posts the SMS code as a query parameter; any non-empty reply counts as a completed revoke.
     */
    fun revoke(smsCode: String, callback: ErrorListener) {
        val apiParams = HashMap<String, Any>()
        apiParams["sms_otp"] = smsCode
        SSONetwork.post(UrlConfig.getRevokeUrl(), params = apiParams) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                callback.success()
            } else {
                callback.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Signs up with the phone number cached under "phone", the Android ID and the SMS code, all
     * sent in the request body. A parsed reply follows the same path as login.
     */
    fun register(code: String, callback: AccountListener?) {
        val apiParams = HashMap<String, Any>()
        // The phone number is read from the cache, so a phone-entry step must have stored it under
        // "phone" before this runs.
        apiParams["mobile"] = ZBoxSharedStore.cache.getString("phone")
        apiParams["device_id"] = DeviceUtil.getAndroidID()
        apiParams["sms_otp"] = code
        SSONetwork.post(UrlConfig.getRegisterUrl(), body = apiParams) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                Logger2.d("onLogin response saveUserInfo")
                val bean = JsonUtil2.fromJson(s, TenantSsoLoginBean::class.java)
                if (bean != null) {
                    handleTenantLogin(bean, callback)
                } else {
                    Logger2.e(UrlConfig.getRegisterUrl() + " result is null")
                }
            } else {
                callback?.onError(ex?.msg ?: "")
            }
        }
    }

    fun searchMessageAccountList(callback: FaceCallback<AccountLoginBean>) {
        val apiParams = ArrayMap<String, Any>()
        apiParams["appid"] = SSOSdk.getSdkConfig().getAppId()
        apiParams["union_id"] = SSOSdk.getAccountManager().unionId
        apiParams["access_token"] = SSOSdk.getAccountManager().getAccessToken()
        SSONetwork.get(UrlConfig.getMessageAccountListUrl(), params = apiParams) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                val bean = JsonUtil2.fromJson(s, AccountLoginBean::class.java)
                if (bean != null) {
                    callback.onSuccess(bean)
                } else {
                    Logger2.e(UrlConfig.getMessageAccountListUrl() + " result is null")
                    callback.onFail(ex?.msg ?: "")
                }
            } else {
                callback.onFail(ex?.msg ?: "")
            }
        }
    }

    /**
     * Logs in with the cached phone number, the device id, the SMS code and the SDK app id, all in
     * the body; a parsed TenantSsoLoginBean goes to handleTenantLogin.
     */
    fun login(code: String, callback: AccountListener?) {
        Logger2.d("onLogin request login")
        val apiParams = HashMap<String, Any>()
        apiParams["mobile"] = ZBoxSharedStore.cache.getString("phone")
        apiParams["device_id"] = DeviceUtil.getAndroidID()
        apiParams["sms_otp"] = code
        val extraInfo = HashMap<String, String>()
        // The app id is added to the request body; the url_type entry just below goes into
        // extraInfo, which is not part of the request.
        apiParams["appid"] = SSOSdk.getSdkConfig().getAppId()
        extraInfo["url_type"] = "platform_user_interceptor"
        SSONetwork.post(UrlConfig.getLoginUrl(), body = apiParams) { str: String?, ex: SSOApiException? ->
            if (str != null && str.isNotEmpty()) {
                Logger2.d("onLogin response saveUserInfo")
                val bean = JsonUtil2.fromJson(str, TenantSsoLoginBean::class.java)
                if (bean != null) {
                    handleTenantLogin(bean, callback)
                } else {
                    Logger2.e(UrlConfig.getLoginUrl() + " result is null")
                }
            } else {
                callback?.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Modifies the caller's map in place by adding device_id, then posts it as the body; the map
     * therefore holds device_id once this returns.
     */
    fun sendCode(map: MutableMap<String, Any>, callback: ErrorListener?, codeInfo: CodeInfo) {
        map["device_id"] = DeviceUtil.getAndroidID()
        SSONetwork.post(UrlConfig.getSendCodeUrl(), body = map) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                callback?.success()
            } else {
                callback?.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Always sends the temp-user header entry as false, so the passport upload runs under the
     * regular user.
     */
    fun uploadForeign(body: PassportBody, callback: ErrorListener?) {
        val extra = HashMap<String, Any>()
        extra["header_local_is_temp_user"] = false
        SSONetwork.post(UrlConfig.getUploadForeignUrl(), headers = extra, body = body) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                callback?.success()
            } else {
                callback?.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Asks for an SMS code for the new mobile number, sent as the mobile_phone query parameter.
     */
    fun sendRebindMobileCode(mobileNo: String, callback: ErrorListener) {
        val apiParams = HashMap<String, Any>()
        apiParams["mobile_phone"] = mobileNo
        SSONetwork.post(UrlConfig.getRebindMobileCodeUrl(), params = apiParams) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                callback.success()
            } else {
                callback.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Sends the stored TOTP together with the new number, the SMS code and the ticket; update_emp
     * is always true.
     */
    fun requestRebindMobile(mobile: String, code: String, ticket: String, callback: ErrorListener) {
        val apiParams = HashMap<String, Any>()
        apiParams["totp"] = SSOSdk.getAccountManager().getTotp()
        apiParams["mobile_phone"] = mobile
        apiParams["ticket"] = ticket
        apiParams["code"] = code
        apiParams["update_emp"] = true
        SSONetwork.post(UrlConfig.getRebindMobileUrl(), params = apiParams) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                // Overwrites the cached "phone" on success, so later calls such as login,
                // register, getAccountService and baseInfo send the new number.
                ZBoxSharedStore.cache.put("phone", mobile)
                callback.success()
            } else {
                callback.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Sends the mobile number to ask for the SMS code that revoke then consumes.
     */
    fun requestRevokeSendSMS(mobileNo: String, callback: ErrorListener) {
        val apiParams = HashMap<String, Any>()
        apiParams["mobile_phone"] = mobileNo
        SSONetwork.post(UrlConfig.getRevokeSendSmsUrl(), params = apiParams) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                callback.success()
            } else {
                callback.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * A null empNumber is sent as an empty string; the reply's category is passed to
     * handleCategory, which picks the callback.
     */
    fun requestCurrentEmpInfo(empNumber: String?, callback: AccountListener?) {
        val apiParams = ArrayMap<String, Any>()
        apiParams["emp_number"] = empNumber ?: ""
        SSONetwork.get(UrlConfig.getCurrentEmpInfoUrl(), params = apiParams) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                val bean = JsonUtil2.fromJson(s, EmpInfoBean::class.java)
                if (bean != null) {
                    handleCategory(bean.category, callback)
                } else {
                    Logger2.e(UrlConfig.getCurrentEmpInfoUrl() + " result is null")
                }
            } else {
                callback?.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Registers the account service for the cached phone number and, once that succeeds, chains
     * into baseInfo to fetch the accounts tied to that phone.
     */
    private fun getAccountService(listener: AccountListener?) {
        val apiParams = HashMap<String, Any>()
        apiParams["mobile_phone"] = ZBoxSharedStore.cache.getString("phone")
        SSONetwork.post(UrlConfig.getAccountServiceUrl(), params = apiParams) { result: String?, ex: SSOApiException? ->
            if (result != null && result.isNotEmpty()) {
                baseInfo(listener)
            } else {
                listener?.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Confirms a login and decides from the first returned user whether certification has to
     * happen before the platform user info is fetched.
     */
    fun confirmLogin(confirmBody: TenantConfirmBody, accountListener: AccountListener) {
        SSONetwork.post(UrlConfig.getConfirmLoginUrl(), body = confirmBody) { str: String?, ex: SSOApiException? ->
            if (str != null && str.isNotEmpty()) {
                val bean = JsonUtil2.fromJson(str, TenantSsoLoginBean::class.java)
                if (bean != null) {
                    // Only the first entry of user_list is looked at; any further users in the
                    // reply are ignored here.
                    val userBean = ListUtils.getFirstListElement(bean.user_list)
                    // A ZT user that needs no ZT registration and whose status is anything but
                    // "passed" (for example "pending") goes to the certification page. Every other
                    // case, such as a non-ZT user or a ZT user with status "passed", continues to
                    // platform user info.
                    if (userBean.isZt && !userBean.needRegZtAccount && !StringEqualityChecker.isEqual(userBean.status, "passed")) {
                        dispatchTenantLogin(bean)
                        accountListener.openCertificationPage(userId = userBean.user_id, isTenant = SSOSdk.isEnableTenant())
                    } else {
                        // In this branch the token is always stored as the ordinary token, even
                        // when tenants are enabled.
                        storeLoginToken(bean)
                        getPlatformUserInfo(accountListener)
                    }
                } else {
                    Logger2.e(UrlConfig.getConfirmLoginUrl() + " result is null")
                }
            } else {
                accountListener.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Polls for a pending push login and hands the parsed event to the callback.
     */
    fun checkPushLogin(callback: FaceCallback<PushLoginEventBean>) {
        SSONetwork.get(UrlConfig.getPushLoginUrl()) { b: String?, ex: SSOApiException? ->
            if (b != null && b.length > "{}".length) {
                val bean = JsonUtil2.fromJson(b, PushLoginEventBean::class.java)
                if (bean != null) {
                    callback.onSuccess(bean)
                } else {
                    Logger2.e(UrlConfig.getPushLoginUrl() + " result is null")
                }
            } else {
                callback.onFail(ex?.msg ?: "")
            }
        }
    }

    /**
     * Returns the raw JSON string unparsed; as in checkPushLogin, a body of "{}" or shorter counts
     * as failure.
     */
    fun getOutletInfoList(callback: FaceCallback<String>) {
        SSONetwork.get(UrlConfig.getOutletInfoListUrl()) { result: String?, ex: SSOApiException? ->
            if (result != null && result.length > "{}".length) {
                callback.onSuccess(result)
            } else {
                callback.onFail(ex?.msg ?: "")
            }
        }
    }

    /**
     * The temp-user flag goes in the header map, so the cert info is requested for either the
     * temporary or the regular user. A body that does not parse also reaches onFail.
     */
    fun requestCertInfo(isTempUser: Boolean, callback: FaceCallback<CertInfoBean>) {
        val extra = HashMap<String, Any>()
        extra["header_local_is_temp_user"] = isTempUser
        SSONetwork.get(UrlConfig.getCertInfoUrl(), headers = extra) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                val bean = JsonUtil2.fromJson(s, CertInfoBean::class.java)
                if (bean != null) {
                    callback.onSuccess(bean)
                } else {
                    Logger2.e(UrlConfig.getCertInfoUrl() + " result is null")
                    callback.onFail(ex?.msg ?: "")
                }
            } else {
                callback.onFail(ex?.msg ?: "")
            }
        }
    }

    /**
     * The face body is posted as the request body, with the channel as a query parameter; the raw
     * reply string is passed to onSuccess.
     */
    fun requestFaceVerify(faceVerifyBody: FaceBody, callback: FaceCallback<String>?) {
        // The channel depends only on the configured face type: SENSE_TIME selects the first
        // string, and every other type selects the second.
        val channel = if (SSOSdk.getFaceConfig().getFaceType() == FaceType.SENSE_TIME) "shangtang" else "baidu"
        val apiParams = HashMap<String, Any>()
        apiParams["channel"] = channel
        SSONetwork.post(UrlConfig.getFaceVerifyUrl(), params = apiParams, body = faceVerifyBody) { str: String?, ex: SSOApiException? ->
            if (str != null && str.isNotEmpty()) {
                callback?.onSuccess(str)
            } else {
                callback?.onFail(ex?.msg ?: "")
            }
        }
    }

    /**
     * Builds the same request as requestFaceVerify, with the channel chosen the same way and
     * posted to the same face verify URL.
     */
    fun requestRiskFaceVerify(faceVerifyBody: FaceBody, callback: FaceCallback<String>?) {
        val channel = if (SSOSdk.getFaceConfig().getFaceType() == FaceType.SENSE_TIME) "shangtang" else "baidu"
        val apiParams = HashMap<String, Any>()
        apiParams["channel"] = channel
        SSONetwork.post(UrlConfig.getFaceVerifyUrl(), params = apiParams, body = faceVerifyBody) { str: String?, ex: SSOApiException? ->
            if (str != null && str.isNotEmpty()) {
                callback?.onSuccess(str)
            } else {
                callback?.onFail(ex?.msg ?: "")
            }
        }
    }

    /**
     * Reports a scanned QR login code to the server with the given status and returns the parsed
     * ScanBean.
     */
    fun requestQRScan(url: String, status: String, callback: FaceCallback<ScanBean>) {
        // The scanned path from "/l/" onward is sent to the SDK's own host
        val host = SSOSdk.getSdkConfig().getHost()
        // The scanned url must contain "/l/". Otherwise onFail is called and nothing is posted.
        // The path from "/l/" on is joined to the configured host, so a scanned ".../l/abc" is
        // posted to host + "/l/abc" whatever host the code carried.
        val pathIndex = url.indexOf("/l/")
        if (pathIndex < 0) {
            callback.onFail("")
            return
        }
        // substring keeps "/l/" itself, so the resulting path always begins with a slash.
        val path = url.substring(pathIndex)
        val requestUrl = host + path
        // The 10-second connect, read and write timeouts are passed as header entries of this one
        // request.
        val headers = ArrayMap<String, String>()
        headers["CONNECT_TIMEOUT"] = "10"
        headers["READ_TIMEOUT"] = "10"
        headers["WRITE_TIMEOUT"] = "10"
        val apiParams = ArrayMap<String, String>()
        apiParams["status"] = status
        SSONetwork.post(requestUrl, params = apiParams, headers = headers) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                Logger2.d("onLogin response saveUserInfo")
                val bean = JsonUtil2.fromJson(s, ScanBean::class.java)
                if (bean != null) {
                    callback.onSuccess(bean)
                } else {
                    Logger2.e("$url result is null")
                }
            } else {
                callback.onFail(ex?.msg ?: "")
            }
        }
    }

    /**
     * The action is sent as a query parameter and the temp-user flag in the headers, so one upload
     * call serves several face actions for either kind of user.
     */
    fun requestUpLoadFace(faceBody: FaceBody, isTempUser: Boolean, action: String, callback: FaceCallback<String>?) {
        val apiParams = HashMap<String, Any>()
        apiParams["action"] = action
        val extra = HashMap<String, Any>()
        extra["header_local_is_temp_user"] = isTempUser
        SSONetwork.post(UrlConfig.getUploadFaceUrl(), params = apiParams, headers = extra, body = faceBody) { str: String?, ex: SSOApiException? ->
            if (str != null && str.isNotEmpty()) {
                callback?.onSuccess(str)
            } else {
                callback?.onFail(ex?.msg ?: "")
            }
        }
    }

    /**
     * Uploads the ID card under either the temporary or the regular user, based on the header
     * flag.
     */
    fun requestUpLoadID(isTempUser: Boolean, idBody: IDBody, cardListener: CardListener) {
        val extra = HashMap<String, Any>()
        extra["header_local_is_temp_user"] = isTempUser
        SSONetwork.post(UrlConfig.getUploadIdUrl(), headers = extra, body = idBody) { str: String?, ex: SSOApiException? ->
            if (str != null && str.isNotEmpty()) {
                cardListener.onSuccess(str)
            } else {
                // Errors are wrapped into an ApiException; the code stays null when there is no
                // exception, and the message then falls back to an empty string.
                cardListener.onError(ApiException(ex?.code, ex?.msg ?: ""))
            }
        }
    }

    /**
     * Asks which face channel to use for the given action; an unparsable reply reaches onFail with
     * the exception's message, or an empty string.
     */
    fun queryFaceChannel(isTempUser: Boolean, action: String, listener: FaceCallback<FaceVerifyBean>) {
        val extra = ArrayMap<String, Any>()
        extra["header_local_is_temp_user"] = isTempUser
        val apiParams = ArrayMap<String, Any>()
        apiParams["action"] = action
        SSONetwork.get(UrlConfig.getFaceChannelUrl(), params = apiParams, headers = extra) { str: String?, ex: SSOApiException? ->
            if (str != null && str.isNotEmpty()) {
                val bean = JsonUtil2.fromJson(str, FaceVerifyBean::class.java)
                if (bean != null) {
                    listener.onSuccess(bean)
                } else {
                    Logger2.e(UrlConfig.getFaceChannelUrl() + " result is null")
                    listener.onFail(ex?.msg ?: "")
                }
            } else {
                listener.onFail(ex?.msg ?: "")
            }
        }
    }

    /**
     * Maps an audit status string to a single listener call. "pending" is the only status that
     * starts another request, and bean is used only for "idcard_uploaded".
     */
    fun onAuditStatus(status: String?, empNumber: String?, bean: CertInfoBean?, isTempUser: Boolean, listener: AccountListener?) {
        // A null status, or any status not listed, matches no branch, so the listener gets no call
        // at all.
        when (status) {
            "passport_uploaded", "pending_moderation" -> listener?.openAuditPage("audit_recognition")
            "idcard_submitted" -> listener?.onIdCardSubmitted()
            "denied" -> listener?.onAuditDenied(status, isTempUser = isTempUser)
            "passed" -> listener?.onAuditPassed()
            "pending" -> requestCurrentEmpInfo(empNumber, listener)
            "idcard_uploaded" -> listener?.onIdCardUploaded(bean)
        }
    }

    /**
     * Only a category of exactly 1 calls onCategoryOne; null and every other value, such as 0 or
     * 2, call onOtherCategory.
     */
    fun handleCategory(category: Int?, callback: AccountListener?) {
        if (category != null && 1 == category) {
            callback?.onCategoryOne()
        } else {
            callback?.onOtherCategory()
        }
    }

    /**
     * For a ZT user this clears the temp-user flag, whatever the rest of the result. It returns
     * true only when ZT registration is needed, and then it has already started getAccountService.
     */
    fun needRegZtAccount(entry: TenantUserBean, callback: AccountListener?): Boolean {
        if (entry.isZt) {
            SSOSdk.getAccountManager().setTempUser(false)
            if (entry.needRegZtAccount) {
                getAccountService(callback)
                return true
            }
        }
        return false
    }

    /**
     * Works like needRegZtAccount, but also stops a ZT user whose status is not "passed" by
     * opening the certification page. A true result means the listener has already been routed and
     * the caller must stop.
     */
    private fun interceptZtAccount(entry: TenantUserBean, callback: AccountListener?): Boolean {
        if (entry.isZt) {
            SSOSdk.getAccountManager().setTempUser(false)
            if (entry.needRegZtAccount) {
                getAccountService(callback)
                return true
            }
            if (!StringEqualityChecker.isEqual(entry.status, "passed")) {
                callback?.openCertificationPage()
                return true
            }
        }
        return false
    }

    /**
     * Gets users grouped by ZID: with more than one ZID the user picks one, and with exactly one
     * the ZID's config is loaded first.
     */
    private fun handleZidUsers(map: HashMap<String, ArrayList<TenantUserBean>>, list: ArrayList<TenantUserBean>, listener: AccountListener?) {
        Logger2.d("zidUserHandler " + map.keys.size)
        // Two or more ZID keys send the whole user list as JSON to the selection page; no config
        // is loaded in that case.
        if (map.keys.size > 1) {
            Logger2.d("zidUserHandler selectPeopleBindingZidPage")
            listener?.selectPeopleBindingZidPage(JsonUtil2.toJson(list))
        } else {
            Logger2.d("zidUserHandler zid one size")
            // Takes the single key; the caller has already returned when the map was empty, so
            // index 0 exists here.
            val zid = map.keys.toTypedArray()[0]
            loadZidConfig(zid, ZidUserCallback(list, listener))
        }
    }

    /**
     * Keeps the user list and listener until the ZID config load completes, then decides which
     * account list page to open.
     */
    private class ZidUserCallback(private val list: ArrayList<TenantUserBean>, private val listener: AccountListener?) : ErrorListener {
        override fun onError(errorMsg: String) {
            listener?.onError(errorMsg)
            Logger2.d("zidUserHandler failed errorMsg := $errorMsg")
        }

        /**
         * The user list is cached as "tenant_user_list" before the page opens, so the account list
         * page can read it from there.
         */
        override fun success() {
            Logger2.d("zidUserHandler loadLoginBeforeOutlets success ")
            ZBoxSharedStore.cache.put("tenant_user_list", JsonUtil2.toJson(list))
            // With ZID main enabled, "X-Bind-Zid" becomes "2" and page mode "1"; otherwise it
            // becomes "1" and page mode "0".
            if (ZBoxSharedStore.isZidMainEnable()) {
                ZBoxSharedStore.cache.put("X-Bind-Zid", "2")
                listener?.openAccountListPage("1")
                Logger2.d("zidUserHandler openAccountListPage zidMainEnable is true")
            } else {
                ZBoxSharedStore.cache.put("X-Bind-Zid", "1")
                listener?.openAccountListPage("0")
                Logger2.d("zidUserHandler openAccountListPage zidMainEnable is false")
            }
        }
    }

    /**
     * The body of the reply is not parsed: any non-empty reply first triggers the location upload,
     * then success.
     */
    fun getPlatformUserInfo(listener: AccountListener?) {
        SSONetwork.get(UrlConfig.getPlatformUserInfoUrl()) { result: String?, ex: SSOApiException? ->
            if (result != null && result.isNotEmpty()) {
                unloadLocationInfo()
                listener?.success()
            } else {
                listener?.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Same request and flow as the AccountListener overload, for callers that only need success or
     * an error.
     */
    fun getPlatformUserInfo(callback: ErrorListener?) {
        SSONetwork.get(UrlConfig.getPlatformUserInfoUrl()) { result: String?, ex: SSOApiException? ->
            if (result != null && result.isNotEmpty()) {
                unloadLocationInfo()
                callback?.success()
            } else {
                callback?.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Loads the ZID config through ApiConfig, sending the fixed config id and the chosen ZID as
     * headers; the callback is passed on unchanged.
     */
    fun loadZidConfig(zid: String, callback: ErrorListener) {
        val headers = HashMap<String, String>()
        headers["ZConfig-ID"] = "baohe_zid_config"
        headers["x-zid"] = zid
        ApiConfig.getInstance().loadConfig(callback, headers)
    }

    /**
     * Parses the reply as a list of OptionBean; a reply that cannot be parsed reaches onFail like
     * an empty one.
     */
    fun requestAccountList(callback: FaceCallback<List<OptionBean>>) {
        SSONetwork.get(UrlConfig.getAccountListUrl()) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                val list = JsonUtil2.fromJsonList(s, OptionBean::class.java)
                if (list != null) {
                    callback.onSuccess(list)
                } else {
                    callback.onFail(ex?.msg ?: "")
                }
            } else {
                callback.onFail(ex?.msg ?: "")
            }
        }
    }

    /**
     * Success needs only a non-empty reply; the returned secret is not read or stored here.
     */
    fun requestTotpSecret(isTempUser: Boolean, callback: ErrorListener?) {
        val extra = ArrayMap<String, Any>()
        extra["header_local_is_temp_user"] = isTempUser
        SSONetwork.get(UrlConfig.getTotpSecretUrl(), headers = extra) { result: String?, ex: SSOApiException? ->
            if (result != null && result.isNotEmpty()) {
                callback?.success()
            } else {
                callback?.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Fetches the SSO user info, then has updatePlatformUser store it before success is reported,
     * promoting the temp token first when isTempUser is true.
     */
    fun requestSSOUserInfo(isTempUser: Boolean = false, totpBean: TotpBean, callback: ErrorListener?) {
        val extra = ArrayMap<String, Any>()
        extra["header_local_is_temp_user"] = isTempUser
        SSONetwork.get(UrlConfig.getSsoUserInfoUrl(), headers = extra) { result: String?, ex: SSOApiException? ->
            if (result != null && result.isNotEmpty()) {
                val userInfo = JsonUtil2.fromJson(result, UserInfoResult::class.java)
                if (userInfo != null) {
                    // This runs before callback.success(), so by the time the caller is notified
                    // the token and user id are already saved.
                    updatePlatformUser(userInfo, isTempUser)
                    callback?.success()
                } else {
                    callback?.onError(ex?.msg ?: "")
                }
            } else {
                callback?.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Looks up the registration status by the applying_id from the cache and passes the status and
     * emp_number to onAuditStatus.
     */
    private fun requestRegisterUserStatus(callback: AccountListener?) {
        // The applying_id is appended directly to the URL with no separator, so the configured URL
        // has to end where the id belongs.
        val url = UrlConfig.getRegisterUserStatusUrl() + ZBoxSharedStore.cache.getString("applying_id")
        val extra = ArrayMap<String, Boolean>()
        extra["header_local_is_temp_user"] = false
        SSONetwork.get(url) { result: String?, ex: SSOApiException? ->
            if (result != null && result.isNotEmpty()) {
                val jsonInfo = JsonHelper.toJsonObject(result)
                if (jsonInfo != null) {
                    // This is always called with a null CertInfoBean and isTempUser set to false,
                    // so "idcard_uploaded" passes null to the listener.
                    onAuditStatus(jsonInfo.optString("status"), jsonInfo.optString("emp_number"), null, false, callback)
                } else {
                    Logger2.e("$url result is null")
                }
            } else {
                callback?.onError(ex?.msg ?: "")
            }
        }
    }

    /**
     * Checks a TOTP code against the server and gives the caller back the code it sent, not the
     * reply body.
     */
    fun requestTotpTest(totp: String, callback: FaceCallback<String>?) {
        val apiParams = HashMap<String, Any>()
        apiParams["totp"] = totp
        SSONetwork.get(UrlConfig.getTotpTestUrl(), params = apiParams) { str: String?, ex: SSOApiException? ->
            if (str != null && str.isNotEmpty()) {
                callback?.onSuccess(totp)
            } else {
                callback?.onFail(ex?.msg ?: "")
            }
        }
    }

    /**
     * Passes the raw tenant list JSON through without parsing it.
     */
    fun loadTenantList(callback: FaceCallback<String>) {
        SSONetwork.get(UrlConfig.getTenantListUrl()) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                callback.onSuccess(s)
            } else {
                callback.onFail(ex?.msg ?: "")
            }
        }
    }

    /**
     * Stores the login token and union_id, then uses the returned user list to choose one of: an
     * error, ZID selection, the account list page, ZT registration or certification, or the
     * platform user info fetch.
     */
    private fun handleTenantLogin(bean: TenantSsoLoginBean, listener: AccountListener?) {
        // The token is stored first, before the user list is checked, so it is saved even when the
        // method stops on an empty list.
        dispatchTenantLogin(bean)
        ZBoxSharedStore.cache.put("union_id", bean.union_id)
        val userList = bean.user_list
        // An empty user list stops the flow with an error message; no page is opened.
        if (ListUtils.isEmpty(userList)) {
            listener?.onError("没有用户信息")
            Logger2.d("onLogin return response 没有用户信息")
            return
        }
        // The full list is cached as "tenant_add_list" whichever branch runs next.
        ZBoxSharedStore.cache.put("tenant_add_list", JsonUtil2.toJson(userList))
        if (ZBoxSharedStore.isMultiTenant()) {
            Logger2.d("onLogin userList : " + userList.size)
            // In multi-tenant mode only a list of two or more users is grouped by ZID. A single
            // user falls through to the ZT checks below.
            if (ListUtils.getSize(userList) > 1) {
                val map = SignUtils.getZidGroupUser(userList)
                // If none of the users can be grouped by ZID, the flow ends with an error.
                if (ListUtils.isMapEmpty(map)) {
                    listener?.onError("不存在ZID用户")
                    Logger2.d("onLogin return 不存在ZID用户")
                    return
                }
                handleZidUsers(map, userList, listener)
                return
            }
        } else {
            // In single-tenant mode the access token is saved once more on its own and the user
            // list is cached as "tenant_user_list" for the account page.
            if (ListUtils.isNotEmpty(userList)) {
                SSOSdk.getAccountManager().saveAccessToken(bean.access_token)
                ZBoxSharedStore.cache.put("tenant_user_list", JsonUtil2.toJson(userList))
            }
            // With three users, for example, the account list page opens in mode "0"; only a
            // single user reaches the checks below.
            if (userList.size > 1) {
                listener?.openAccountListPage("0") // 打开选择账号页面
                return
            }
        }
        // At this point exactly one user is left in either mode, so the first element is that
        // user.
        val registration = ListUtils.getFirstListElement(userList)
        // If interceptZtAccount returns true it has already sent the user to registration or
        // certification, so platform user info must not be fetched.
        if (interceptZtAccount(registration, listener)) {
            return
        }
        getPlatformUserInfo(listener)
    }

    /**
     * Looks up the accounts tied to the cached phone number and reports either an error, a single
     * account or several accounts.
     */
    private fun baseInfo(listener: AccountListener?) {
        val apiParams = HashMap<String, Any>()
        apiParams["mobile_phone"] = ZBoxSharedStore.cache.getString("phone")
        SSONetwork.get(UrlConfig.getBaseInfoUrl(), params = apiParams) { s: String?, ex: SSOApiException? ->
            if (s != null && s.isNotEmpty()) {
                val jsonObj = JsonHelper.toJsonObject(s)
                // The reply can be an error object rather than a list; a non-empty "error" field
                // sends the "message" field to onError and stops.
                val error = jsonObj?.optString("error")
                if (jsonObj != null && error != null && error.isNotEmpty()) {
                    listener?.onError(jsonObj.optString("message"))
                    return@get
                }
                val list = JsonUtil2.fromJsonList(s, SignUpAccountBean::class.java)
                // Exactly one account goes to onSingleAccount and nothing is cached.
                if (ListUtils.getSize(list) == 1) {
                    listener?.onSingleAccount(ListUtils.getFirstListElement(list))
                    return@get
                }
                // Any other non-null list is cached as "multi_user_info" in EmpInfoBean form
                // before onMultiAccounts is called.
                if (list != null) {
                    ZBoxSharedStore.cache.putObject("multi_user_info", MultiAccounts(toEmpInfoList(list)))
                    listener?.onMultiAccounts(list)
                    return@get
                }
                Logger2.e(UrlConfig.getBaseInfoUrl() + " baseInfo result is null")
                return@get
            }
            // This is reached only when the body is null or empty; an unparsable non-empty body is
            // just logged above.
            listener?.onError(ex?.msg ?: "")
        }
    }

    /**
     * Copies each account's fields, one to one and in list order, into a new EmpInfoBean; id and
     * org_id are converted with toInt.
     */
    private fun toEmpInfoList(accounts: List<SignUpAccountBean>): List<EmpInfoBean> {
        val result = ArrayList<EmpInfoBean>()
        for (account in accounts) {
            val empInfo = EmpInfoBean()
            val bizSaasId = account.biz_saas_id
            empInfo.id = account.id.toInt()
            empInfo.emp_num = account.emp_num
            empInfo.idcard = account.idcard
            empInfo.name = account.name
            empInfo.status = account.status
            empInfo.zt_code = account.zt_code
            empInfo.org_id = account.org_id.toInt()
            empInfo.org_name = account.org_name
            empInfo.mobile = account.mobile
            empInfo.entry_time = account.entry_time
            empInfo.position_name = account.position_name
            empInfo.saas_id = account.saas_id
            empInfo.source = account.source
            empInfo.biz_saas_name = account.biz_saas_name
            empInfo.category = account.category
            empInfo.biz_saas_id = bizSaasId
            empInfo.category_desc = account.category_desc
            empInfo.is_pda = account.is_pda
            result.add(empInfo)
        }
        return result
    }
}
