/*
 * Gives the full address of each sign-in service endpoint as a base URL plus a fixed path. The
 * base is read from the system property on every call. A property that is set or changed later
 * therefore applies to the next address built, and an empty value counts as unset. Trailing
 * slashes are stripped from the base, so each path, which starts with '/', joins it with a single
 * slash.
 */
package config

/**
 * Addresses of the sign-in service. The base URL is the system property "zbox.server" when set (the stub server
 * sets it), else the service's own host.
 */
object UrlConfig {
    /**
     * This base is used when the property is missing or empty, and it has no trailing slash.
     */
    private const val HOST = "https://sso.brivitro.com"

    /**
     * trimEnd removes every trailing '/', so a property ending in '//' still gives a base that
     * joins cleanly, while the fixed host passes through unchanged.
     */
    @JvmStatic
    fun getBaseUrl(): String = (System.getProperty("zbox.server")?.takeIf { it.isNotEmpty() } ?: HOST).trimEnd('/')

    /**
     * This is plain concatenation, so the path must start with '/' for the result to be well
     * formed.
     */
    private fun url(path: String) = getBaseUrl() + path

    /**
     * Each getter below is a fresh call to url, so none of them caches its address.
     */
    @JvmStatic fun tokenUrl() = url("/oauth2/token")
    @JvmStatic fun pingUrl() = url("/ping")
    /**
     * From here on every path starts with /api/v1/; only the token and ping addresses above lie
     * outside it.
     */
    @JvmStatic fun getSendCodeUrl() = url("/api/v1/sms/code")
    @JvmStatic fun getLoginUrl() = url("/api/v1/login/sms")
    @JvmStatic fun getRegisterUrl() = url("/api/v1/register/sms")
    /**
     * This is the only path here that ends in '/', so the returned address ends with a slash after
     * the base.
     */
    @JvmStatic fun getRegisterUserStatusUrl() = url("/api/v1/register/status/")
    @JvmStatic fun getConfirmLoginUrl() = url("/api/v1/tenant/confirm")
    @JvmStatic fun getTenantListUrl() = url("/api/v1/tenants")
    @JvmStatic fun getAccountListUrl() = url("/api/v1/accounts")
    @JvmStatic fun getMessageAccountListUrl() = url("/api/v1/message/accounts")
    @JvmStatic fun getAccountServiceUrl() = url("/api/v1/account/service")
    @JvmStatic fun getBaseInfoUrl() = url("/api/v1/emp/base-info")
    @JvmStatic fun getCurrentEmpInfoUrl() = url("/api/v1/emp/current")
    @JvmStatic fun getEmpInfoUrl() = url("/api/v1/emp/info")
    @JvmStatic fun getMultiApplyStatusUrl() = url("/api/v1/multi/apply/status")
    @JvmStatic fun getMultiApplyUrl() = url("/api/v1/multi/apply")
    @JvmStatic fun getPlatformUserInfoUrl() = url("/api/v1/platform/user")
    @JvmStatic fun getSsoUserInfoUrl() = url("/api/v1/user/info")
    @JvmStatic fun getUserInfoUrl() = url("/api/v1/user/profile")
    @JvmStatic fun getUserStatusUrl() = url("/api/v1/user/status")
    @JvmStatic fun getUploadAvatarUrl() = url("/api/v1/user/avatar")
    @JvmStatic fun getLocationUrl() = url("/api/v1/user/location")
    @JvmStatic fun getRevokeUrl() = url("/api/v1/account/revoke")
    @JvmStatic fun getRevokeSendSmsUrl() = url("/api/v1/account/revoke/sms")
    @JvmStatic fun getRebindMobileCodeUrl() = url("/api/v1/mobile/rebind/sms")
    @JvmStatic fun getRebindMobileUrl() = url("/api/v1/mobile/rebind")
    @JvmStatic fun getPushLoginUrl() = url("/api/v1/push/login")
    @JvmStatic fun getOutletInfoListUrl() = url("/api/v1/outlets")
    @JvmStatic fun getCertInfoUrl() = url("/api/v1/cert/info")
    @JvmStatic fun getUploadIdUrl() = url("/api/v1/cert/idcard")
    @JvmStatic fun getConfirmIdUrl() = url("/api/v1/cert/idcard/confirm")
    @JvmStatic fun getUploadForeignUrl() = url("/api/v1/cert/foreign")
    @JvmStatic fun getFaceChannelUrl() = url("/api/v1/face/channel")
    @JvmStatic fun getFaceVerifyUrl() = url("/api/v1/face/verify")
    @JvmStatic fun getUploadFaceUrl() = url("/api/v1/face/upload")
    @JvmStatic fun getTotpSecretUrl() = url("/api/v1/totp/secret")
    @JvmStatic fun getTotpTestUrl() = url("/api/v1/totp/test")
    @JvmStatic fun getRiskChallengeUrl() = url("/api/v1/risk/challenge")
    @JvmStatic fun getRiskDegradeUrl() = url("/api/v1/risk/degrade")
    @JvmStatic fun getZConfigUrl() = url("/api/v1/zconfig")
    @JvmStatic fun getVerifySmsCodeUrl() = url("/api/v1/sms/verify")
    @JvmStatic fun getQrLoginUrl() = url("/api/v1/qr/login")
    @JvmStatic fun getOrgBizSaasUrl() = url("/api/v1/org/biz-saas")
    @JvmStatic fun getSignUpApplyUrl() = url("/api/v1/register/apply")
    @JvmStatic fun getSignUpConfirmUrl() = url("/api/v1/register/confirm")
}
