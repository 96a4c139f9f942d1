/*
 * Keeps the SSO login session in the shared cache and passes account operations on to the
 * AccountApi services or SSONetwork. Permanent tokens live under plain keys and are written by
 * saveToken, which can also notify one token listener. Temporary tokens live under "_suffix" keys,
 * written by saveTempToken and read by getTempToken, and clearSession wipes both sets. The current
 * user is held in memory and reloaded from the cache only while userInfoDirty is true, so code
 * that changes the stored user must call markUserInfoDirty before the next getCurrentUser. Most
 * request methods only forward their arguments and callbacks.
 */
package com.brivitro.zbox.sso.manager

import android.annotation.SuppressLint
import android.text.TextUtils
import config.UrlConfig
import cache.CacheSDK
import callback.AccountCallback
import callbacks.AccountListener
import callback.ApiCallback
import callbacks.FaceCallback
import com.brivitro.database.entry.UserEntry
import com.brivitro.router.ZRouter
import com.brivitro.zbox.face.ui.FaceAction
import com.brivitro.zbox.sso.AccountApi
import com.brivitro.zbox.sso.bean.AccountLoginBean
import com.brivitro.zbox.sso.bean.CertInfoBean
import com.brivitro.zbox.sso.bean.MultiApplyStatusBean
import com.brivitro.zbox.sso.bean.OptionBean
import com.brivitro.zbox.sso.bean.PushLoginEventBean
import com.brivitro.zbox.sso.bean.ScanBean
import com.brivitro.zbox.sso.bean.TenantConfirmBody
import com.brivitro.zbox.sso.bean.TenantUserBean
import com.brivitro.zbox.sso.bean.TokenBean
import com.brivitro.zbox.sso.bean.UserInfo
import com.brivitro.zbox.sso.body.IDBody
import com.brivitro.zbox.sso.config.BoxTokenRequests
import com.brivitro.zbox.sso.manager.bean.CodeInfo
import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import com.brivitro.zbox.sso.totp.PasscodeGenerator
import json.JsonParser
import logging.LogUtil2
import logging.Logger2
import org.json.JSONObject
import util.FaceActionHelper
import json.JsonUtil2
import util.StringEqualityChecker
import java.util.HashMap

class AccountManager : BaseManager() {

    fun isPerfectingCerInfo(): Boolean {
        return CacheSDK.cache.getCacheBoolean("perfectingCerInfo")
    }

    fun setPerfectingCerInfo(perfectingCerInfo: Boolean) {
        CacheSDK.cache.putCache("perfectingCerInfo", perfectingCerInfo)
    }

    /**
     * 门店授权是否开启
     */
    fun isPortalOutletsEnabled(): Boolean {
        return CacheSDK.cache.getCacheBoolean("portal_outlets_enable")
    }

    fun isBu01Tenant(): Boolean {
        // Goes through the account manager that SSOSdk returns, not this instance, and gives false
        // when there is no current user.
        val currentUser = SSOSdk.getAccountManager().getCurrentUser() ?: return false
        // The match is exact and case-sensitive, and a null tenantCode never equals the literal,
        // so it also gives false.
        return TextUtils.equals(
            currentUser.tenantCode,
            "BU01"
        )
    }

    private var portalUserId: String = ""
    private var accountCallback: AccountCallback? = null

    /**
     * 当前登陆用户的accessToken
     */
    val riskAccessToken: String
        get() = CacheSDK.cache.getAsString("X-Access-Token")

    /**
     * 当前登陆用户的accessToken后缀
     */
    val accessTokenSuffix: String
        get() = CacheSDK.cache.getAsString("X-Access-Token_suffix")

    /**
     * 当前登陆用户的openIdSuffix
     */
    val openidSuffix: String
        get() = CacheSDK.cache.getAsString("openid_suffix")

    /**
     * Reads the temporary refresh token that saveTempToken stores, and is blanked by
     * clearTempTokens.
     */
    val refreshTokenSuffix: String
        get() = CacheSDK.cache.getAsString("refresh_token_suffix")

    /**
     * The in-memory copy that getCurrentUser returns. Because it is public, assigning it directly
     * skips the dirty flag, and a later dirty reload replaces it.
     */
    var cachedUser: UserEntry? = null

    /**
     * 当前登陆用户信息
     */
    fun getCurrentUser(): UserEntry? {
        // While the flag is clear, no cache read happens, so changes to "cur_user" or
        // "ssoUserInfo" stay unseen until markUserInfoDirty is called.
        if (userInfoDirty) {
            val userJson = CacheSDK.cache.getAsString("cur_user")
            // The JSON under "cur_user" takes priority over the object under "ssoUserInfo". If
            // neither exists, the old cachedUser (possibly null) is returned and the flag stays
            // set, so the next call tries again.
            if (userJson.isNotEmpty()) {
                cachedUser = JsonParser.fromJson(
                    userJson,
                    UserEntry::class.java
                )
                userInfoDirty = false
                return cachedUser
            } else if (CacheSDK.cache.getCacheObject("ssoUserInfo") != null) {
                // The object stored under "ssoUserInfo" must be a UserEntry, or this cast throws
                // ClassCastException.
                return (CacheSDK.cache.getCacheObject("ssoUserInfo") as
                        UserEntry).apply {
                    cachedUser = this
                    userInfoDirty = false
                }
            }
        }
        return cachedUser
    }

    /**
     * Starts as true, so the first getCurrentUser on a new instance always reads the cache.
     */
    var userInfoDirty = true

    fun markUserInfoDirty() {
        userInfoDirty = true
    }

    fun generateTotpKey(): String {
        // Each call makes a new value and overwrites "totp", so earlier keys are no longer stored.
        val totpNum = PasscodeGenerator.generateTotpNum()
        CacheSDK.cache.putCache("totp", totpNum.totpKey)
        return totpNum.totpKey
    }

    /**
     * 保存token
     */
    fun saveToken(tokenBean: TokenBean, needCallback: Boolean = true) {
        // A token that fails isTokenValid is dropped whole: no key is written and the listener is
        // not called.
        if (!tokenBean.isTokenValid()) return
        CacheSDK.cache.putCache("refresh_token", tokenBean.refresh_token)
        CacheSDK.cache.putCache("X-Access-Token", tokenBean.access_token)
        CacheSDK.cache.putCache("openid", tokenBean.openid)
        CacheSDK.cache.putCache("scope", tokenBean.scope)
        CacheSDK.cache.putCache("expires_in", tokenBean.expires_in)
        // With needCallback false, the token is stored silently. The listener only ever gets
        // access_token, refresh_token and openid, never scope or expiry.
        if (!needCallback) return
        val params = HashMap<String, String>()
        params["access_token"] = tokenBean.access_token
        params["refresh_token"] = tokenBean.refresh_token
        params["openid"] = tokenBean.openid
        tokenListener?.invoke(params)
    }

    fun saveTempToken(tokenBean: TokenBean) {
        // Uses the same validity rule as saveToken, but writes only the "_suffix" keys, leaves the
        // permanent token alone and never calls the token listener.
        if (!tokenBean.isTokenValid()) return
        CacheSDK.cache.putCache("refresh_token_suffix", tokenBean.refresh_token)
        CacheSDK.cache.putCache("X-Access-Token_suffix", tokenBean.access_token)
        CacheSDK.cache.putCache("openid_suffix", tokenBean.openid)
        CacheSDK.cache.putCache("scope_suffix", tokenBean.scope)
        CacheSDK.cache.putCache("expires_in_suffix", tokenBean.expires_in)
    }

    fun clearTokens() {
        // Besides the keys saveToken writes, this also resets the sign-in flag and blanks union_id
        // and user_id. Because expires_in becomes a string, getToken then keeps the bean's default
        // expiry.
        CacheSDK.cache.putCache("zto_box_signIn", false)
        CacheSDK.cache.putCache("refresh_token", "")
        CacheSDK.cache.putCache("X-Access-Token", "")
        CacheSDK.cache.putCache("openid", "")
        CacheSDK.cache.putCache("scope", "")
        CacheSDK.cache.putCache("expires_in", "")
        CacheSDK.cache.putCache("union_id", "")
        CacheSDK.cache.putCache("user_id", "")
    }

    fun clearTempTokens() {
        // Mirrors clearTokens for the "_suffix" keys, but leaves the sign-in flag and the
        // temp_user flag unchanged.
        CacheSDK.cache.putCache("refresh_token_suffix", "")
        CacheSDK.cache.putCache("X-Access-Token_suffix", "")
        CacheSDK.cache.putCache("openid_suffix", "")
        CacheSDK.cache.putCache("scope_suffix", "")
        CacheSDK.cache.putCache("expires_in_suffix", "")
        CacheSDK.cache.putCache("union_id_suffix", "")
        CacheSDK.cache.putCache("user_id_suffix", "")
    }

    fun getTempToken(): TokenBean {
        val token = TokenBean()
        token.refresh_token = CacheSDK.cache.getAsString(
            "refresh_token_suffix"
        )
        token.access_token = CacheSDK.cache.getAsString(
            "X-Access-Token_suffix"
        )
        token.openid = CacheSDK.cache.getAsString("openid_suffix")
        token.scope = CacheSDK.cache.getAsString("scope_suffix")
        // Expects a Long under this key, as saveTempToken stores it. Any other stored value keeps
        // the bean's default.
        token.expires_in =
            (CacheSDK.cache.getCacheObject("expires_in_suffix") as? Long) ?: token.expires_in
        return token
    }

    /**
     * 当前登陆用户的token信息
     */
    fun getToken(): TokenBean {
        val token = TokenBean()
        token.refresh_token = CacheSDK.cache.getAsString("refresh_token")
        token.access_token = CacheSDK.cache.getAsString("X-Access-Token")
        token.openid = CacheSDK.cache.getAsString("openid")
        token.scope = CacheSDK.cache.getAsString("scope")
        // Same Long handling as getTempToken. clearTokens stores an empty string under this
        // key.
        token.expires_in =
            (CacheSDK.cache.getCacheObject("expires_in") as? Long) ?: token.expires_in
        return token
    }

    /**
     * Only saveToken calls it, and only when needCallback is true. When it is null, saving a token
     * notifies no one.
     */
    private var tokenListener: ((Map<String, String>) -> Unit)? = null
    fun setTokenListener(listener: ((Map<String, String>) -> Unit)?) {
        this.tokenListener = listener
    }

    fun getTokenListener(): ((Map<String, String>) -> Unit)? {
        return tokenListener
    }

    /**
     * 从 zid 配置中解析 box_token_requests，解析结果会被缓存
     */
    var boxTokenRequests: List<BoxTokenRequests>? = null
        get() {
            // Parses once and keeps the result, since nothing in this class resets the field. If
            // the config is empty or the list parses to null, the field stays null and the next
            // read parses again.
            if (field == null) {
                val zidConfig = getZidConfig()
                if (StringEqualityChecker.isNotEmpty(zidConfig)) {
                    // The config must be JSON with a "data" entry holding JSON. If "data" is
                    // missing, optString gives "", and JSONObject("") throws from this getter.
                    val data = JSONObject(zidConfig!!).optString(
                        "data"
                    )
                    val json = JSONObject(data)
                    field = JsonUtil2
                        .fromJsonList(
                            json.optString("box_token_requests"),
                            BoxTokenRequests::class.java
                        )
                }
            }
            return field
        }
        private set

    /**
     * Writes only the access token. Refresh token, openid and listener are untouched, just as in
     * saveAccessToken.
     */
    fun setAccessToken(access: String) {
        CacheSDK.cache.putCache("X-Access-Token", access)
    }

    /**
     * Its isRegister decides whether loginOrRegister registers or logs in, and submitMap sends it
     * with the form map.
     */
    var codeInfo = CodeInfo()

    fun startLogin(code: String, accountListener: AccountListener?) {
        // Without a listener, nothing is sent; the call only logs an error.
        if (accountListener == null) {
            Logger2.error("accountAdapter not register !!!")
            return
        }
        val headersMap: MutableMap<String, String> = HashMap()
        headersMap["ZConfig-ID"] = "baohe_zid_config"
        headersMap["ZConfig-Key"] = "portal_nodes_enabled"
        headersMap["x-mobilephone"] =
            CacheSDK.cache.getAsString("phone")
        loginOrRegister(code, accountListener)
    }

    fun loginOrRegister(code: String, accountListener: AccountListener?) {
        // Registration is chosen from the state in codeInfo, not from anything in the code
        // argument.
        if (codeInfo.isRegister()) {
            AccountApi.accountService.startRegister(
                code,
                accountListener
            )
            Logger2.info("onLogin register")
        } else {
            AccountApi.accountService.login(
                code,
                accountListener
            )
            Logger2.info("onLogin login")
        }
    }

    fun openQrLogin() {
        ZRouter.open("https://sso.example/sdk/qr/login.html")
    }

    fun setAccountCallback(callback: AccountCallback?) {
        accountCallback = callback
    }

    fun submitMap(map: Map<String, Any>, callback: AccountCallback?) {
        AccountApi.accountService.submitMap(
            map,
            callback,
            codeInfo
        )
    }

    /**
     * 请求短信验证码
     * @param mobileNo 手机号码
     */
    fun requestVerifyCode(mobileNo: String, callback: AccountCallback) {
        AccountApi.accountService.requestVerifyCode(
            mobileNo,
            callback
        )
    }

    /**
     * 验证码校验
     * @param smsCode 短信验证码
     */
    fun verifySmsCode(smsCode: String, callback: AccountCallback) {
        AccountApi.accountService.verifySmsCode(
            smsCode,
            callback
        )
    }

    /**
     * 绑定手机号
     * @param mobile 手机号
     * @param code 短信验证码
     */
    fun bindMobile(
        mobile: String,
        code: String,
        ticket: String,
        callback: AccountCallback
    ) {
        AccountApi.accountService.bindMobile(
            mobile,
            code,
            ticket,
            callback
        )
    }

    fun submitMobile(mobile: String, callback: AccountCallback) {
        AccountApi.accountService.submitMobile(
            mobile,
            callback
        )
    }

    fun fetchCategoryList(elementType: Int?, listener: AccountListener?) {
        AccountApi.accountService.fetchCategoryList(
            elementType,
            listener
        )
    }

    fun fetchUserList(listener: AccountCallback?, needEmpCode: Boolean) {
        AccountApi.accountService.fetchUserList(
            needEmpCode,
            listener
        )
    }

    fun fetchLoginResult(callback: FaceCallback<AccountLoginBean>) {
        AccountApi.accountService.fetchLoginResult(
            callback
        )
    }

    fun fetchOptionList(callback: FaceCallback<List<OptionBean>>) {
        AccountApi.accountService.fetchOptionList(
            callback
        )
    }

    fun fetchCertInfo(empCode: Boolean, callBack: FaceCallback<CertInfoBean>) {
        AccountApi.accountService.fetchCertInfo(
            empCode,
            callBack
        )
    }

    fun submitIdCard(idBody: IDBody, isTenantMatch: Boolean, cardListener: ApiCallback) {
        // The service takes isTenantMatch before the body, so the order differs from this method's
        // parameters.
        AccountApi.accountService.submitIdCard(
            isTenantMatch,
            idBody,
            cardListener
        )
    }

    fun setUserId(userId: String?) {
        // Written to the "user_id" key, which the userId property below does not read.
        CacheSDK.cache.putCache("user_id", userId)
    }

    /**
     * Taken from getCurrentUser, so it follows the cached user object and is empty when there is
     * none.
     */
    val userId: String
        get() = getCurrentUser()?.userId.orEmpty()

    val phone: String
        get() = CacheSDK.cache.getAsString("phone")

    fun getZidConfig(): String? {
        return CacheSDK.cache.getAsString("baohe_zid_config")
    }

    fun setNetEaseToken(token: String) {
        // Clearing the in-memory value makes the next read of netEaseToken load the new cached
        // value. What is stored is the token with a fixed prefix.
        this.netEaseToken = ""
        CacheSDK.cache.putCache(
            "ZBoxNetEaseToken",
            "YOUR_NETEASE_APP_KEY_$token"
        )
    }

    /**
     * 为空时从缓存中读取
     */
    var netEaseToken: String = ""
        get() {
            // An empty field sends each read back to the cache, so every read hits the cache while
            // the stored value is also empty.
            if (field.isEmpty()) {
                field = CacheSDK.cache.getAsString("ZBoxNetEaseToken")
            }
            return field
        }
        private set

    fun getPortalAccessToken(): String {
        return CacheSDK.cache.getAsString("portal-X-Access-Token")
    }

    fun getPortalOpenid(): String {
        return CacheSDK.cache.getAsString("portal_openid")
    }

    fun getAccessToken(): String {
        return CacheSDK.cache.getAsString("X-Access-Token")
    }

    fun getAvatar(): String {
        return getCurrentUser()?.avatar ?: ""
    }

    fun getRefreshToken(): String {
        return CacheSDK.cache.getAsString("refresh_token")
    }

    fun getOpenid(): String {
        return CacheSDK.cache.getAsString("openid") ?: ""
    }

    /**
     * 保存accessToken
     * @param accessToken 存储的access token
     */
    fun saveAccessToken(accessToken: String) {
        CacheSDK.cache.putCache("X-Access-Token", accessToken)
    }

    /**
     * Always the same as getAccessToken; there is no separate copy.
     */
    val currentAccessToken: String
        /**
         * 获取当前用户的 accessToken
         * @return 当前用户的 accessToken
         */
        get() = getAccessToken()

    /**
     * 清除当前用户的 token 和临时 token
     */
    fun clearSession() {
        // Only the two token sets are cleared. The user cache, cachedUser, userInfoDirty and the
        // temp_user flag stay as they were.
        clearTokens()
        clearTempTokens()
    }

    val unionId: String
        get() = CacheSDK.cache.getAsString("union_id")

    private var bindZid: String = ""

    fun getBindZid(): String {
        // Loaded once from "X-Bind-Zid". After it is non-empty, later cache changes are not seen
        // by this instance.
        if (TextUtils.isEmpty(bindZid)) {
            bindZid = CacheSDK.cache.getAsString("X-Bind-Zid")
        }
        return bindZid
    }

    fun submitZid(zid: String, callback: AccountCallback) {
        AccountApi.accountService.submitZid(
            zid,
            callback
        )
    }

    fun listenQrLogin(callback: FaceCallback<String>) {
        AccountApi.accountService.listenQrLogin(
            callback
        )
    }

    fun checkUserStatus(userId: String, callback: FaceCallback<Boolean>) {
        AccountApi.userService.checkUserStatus(userId, callback)
    }

    fun fetchTotpCode(callback: FaceCallback<String>) {
        // A fresh key is made and stored under "totp" before each request, so the server always
        // gets the newest one.
        val key = generateTotpKey()
        AccountApi.accountService.fetchTotpCode(
            key,
            callback
        )
    }

    fun fetchUserSession(callback: FaceCallback<String>) {
        AccountApi.accountService.fetchUserSession(callback)
    }

    /**
     * 拉取门店信息并缓存其中的门店用户列表
     */
    fun refreshPortalUsers() {
        // The request goes through the manager that SSOSdk returns. On success, the "users" entry
        // of the JSON reply is cached as a string (an empty string if it is missing). A reply that
        // is not JSON makes JSONObject throw inside the callback.
        SSOSdk.getAccountManager().fetchUserSession(object : FaceCallback<String> {
            override fun onSuccess(info: String) {
                LogUtil2.d("SSO-SDK , getOutletInfoList $info userId $portalUserId")
                val json = JSONObject(info)
                CacheSDK.cache.putCache("portal_users", json.optString("users"))
            }

            override fun onFail(errorMsg: String) {
                // Failure is only logged, and the users cached earlier stay in place.
                LogUtil2.d("SSO-SDK , getOutletInfoList errorMsg $errorMsg")
            }
        })
    }

    fun fetchUserInfo(userId: String, callback: ((UserInfo?, SSOApiException?) -> Unit)?) {
        AccountApi.userService.fetchUserInfo(userId, callback)
    }

    fun fetchCodeStatus(code: String?, listener: AccountListener?) {
        AccountApi.accountService.fetchCodeStatus(code, listener)
    }

    @SuppressLint("CheckResult")
    fun empInfo(callback: FaceCallback<String>) {
        SSONetwork.get(
            UrlConfig.getEmpInfoUrl(),
            callback = { data: String?, e: SSOApiException? ->
                if (data != null) {
                    callback.onSuccess(data)
                } else {
                    callback.onFail(e?.message.orEmpty())
                }
            }
        )
    }

    @SuppressLint("CheckResult")
    fun requestMultiApplyStatus(callback: FaceCallback<MultiApplyStatusBean>) {
        SSONetwork.get(
            UrlConfig.getMultiApplyStatusUrl(),
            callback = { data: String?, e: SSOApiException? ->
                val bean = JsonUtil2.fromJson(data, MultiApplyStatusBean::class.java)
                if (bean != null) {
                    callback.onSuccess(bean)
                } else {
                    callback.onFail(e?.message.orEmpty())
                }
            }
        )
    }

    fun listenPushLogin(callback: FaceCallback<PushLoginEventBean>) {
        AccountApi.accountService.listenPushLogin(callback)
    }

    fun scanQrCode(url: String, status: String, callback: FaceCallback<ScanBean>) {
        AccountApi.accountService.scanQrCode(url, status, callback)
    }

    fun confirmTenant(confirmBody: TenantConfirmBody, accountListener: AccountListener) {
        AccountApi.accountService.confirmTenant(confirmBody, accountListener)
    }

    fun submitFaceAction(
        actionFace: FaceAction,
        path: String,
        name: String,
        id: String,
        type: String,
        callback: AccountCallback?
    ) {
        // FaceActionHelper builds the request body from the action and its four strings. The
        // service gets only that body.
        val body = FaceActionHelper.build(actionFace, path, name, id, type)
        AccountApi.accountService.submitFaceAction(
            body,
            callback
        )
    }

    fun submitTenantUser(entry: TenantUserBean, callback: AccountListener?): Boolean {
        // Returns whatever the service returns; this method adds no logic.
        return AccountApi.accountService.submitTenantUser(
            entry,
            callback
        )
    }

    fun registerAccountListener(accountListener: AccountListener) {
        AccountApi.accountService.registerAccountListener(accountListener)
    }

    fun addAccountListener(accountListener: AccountCallback) {
        AccountApi.accountService.addAccountListener(accountListener)
    }

    /** Stores a refreshed token with the defaults of saveToken (the token listener is told). */
    fun saveTokenDefaults(tokenBean: TokenBean) {
        saveToken(tokenBean)
    }

    fun clearTempToken() {
        clearTempTokens()
    }

    /**
     * Tenant mode: the login's token stays temporary until the account is certified; requests flagged
     * "header_local_is_temp_user" use it.
     */
    fun saveTenantToken(tokenBean: TokenBean) {
        // The flag is set even when saveTempToken drops an invalid token. In that case isTempUser
        // reports true while the "_suffix" keys keep their old values.
        saveTempToken(tokenBean)
        setTempUser(true)
    }

    fun setTempUser(tempUser: Boolean) {
        CacheSDK.cache.putCache("temp_user", tempUser)
    }

    /** Whether the session runs on the temporary token of an account not certified yet (tenant mode). */
    fun isTempUser(): Boolean = CacheSDK.cache.getCacheBoolean("temp_user")

    /** The current TOTP code, as the rebind and revoke calls send it. */
    fun getTotp(): String = generateTotpKey()
}
