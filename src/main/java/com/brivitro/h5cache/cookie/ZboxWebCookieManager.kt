/*
 * Fetches a session-agent redirect from the SSO service and sets the returned token as a cookie
 * for the web views before a page is opened. getSessionAgentWithSetCookie sends the target URL as
 * redirect_uri, parses the reply with Gson, hands any non-empty wyandyy value to setWebCookies,
 * and then passes a URL to the callback. setWebCookies writes each cookie string both to the
 * platform CookieManager and to WebProvider, so both web stacks get the same value.
 */
package com.brivitro.h5cache.cookie

import android.text.TextUtils
import android.webkit.CookieManager
import com.google.gson.Gson
import com.brivitro.framework.webapp.WebProvider
import com.brivitro.h5cache.dto.ZboxWebRedirectBean
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import logging.Logger2

/**
 * @Description: 网页cookie管理
 */
object ZboxWebCookieManager {
    fun getSessionAgentWithSetCookie(url: String, callback: (String) -> Unit) {
        val params: MutableMap<String, Any> = HashMap()
        params["redirect_uri"] = url
        // The endpoint is built from the SSO SDK's configured base URL, so it follows whatever
        // environment that config points to.
        val sessionAgentUrl: String = SSOSdk.getInstance().getConfig().getBaseUrl() + "/token/sessionagent"
        SSONetwork.get(
            sessionAgentUrl,
            params,
            true,
            null,
            true
        ) { result, _ ->
            try {
                var bean: ZboxWebRedirectBean? = null
                if (!TextUtils.isEmpty(result)) {
                    bean = Gson().fromJson(result, ZboxWebRedirectBean::class.java)
                }
                // Only a parsed reply whose status is exactly "success" uses the server's
                // redirect_uri; a blank body, any other status or a parse exception all fall back
                // to the original url, so the callback is reached on each of these paths.
                if (bean != null && "success" == bean.status) {
                    if (!bean.wyandyy.isNullOrEmpty()) {
                        setWebCookies("wyandyy", bean.wyandyy ?: "")
                    }
                    Logger2.info("ZboxWebCookieManager", "getSessionAgentWithSetCookie redirect_uri = ${bean.redirect_uri}")
                    // A success reply without redirect_uri still opens the original url.
                    callback(bean.redirect_uri ?: url)
                } else {
                    callback(url)
                    Logger2.warn("ZboxWebCookieManager", "getSessionAgentWithSetCookie return url = $url")
                }
            }catch (e: Exception) {
                Logger2.error("ZboxWebCookieManager", "exception = ${e.message}")
                callback(url)
            }
        }
    }


    /**
     * 设置webview的cookie
     */
    fun setWebCookies(cookieName: String, cookieValue: String) {
        // Each string holds name, value, domain and root path in Set-Cookie form; which of them
        // are written depends on the cookie name checked below.
        var wyandyyZto = "$cookieName=$cookieValue; domain=courier-main.example; path=/"
        var wyandyyZtCn = "$cookieName=$cookieValue; domain=courier-alt.example; path=/"
        var wyandyyZtoCn = "$cookieName=$cookieValue; domain=courier-regional.example; path=/"
        var wyandyyZtoSys = "$cookieName=$cookieValue; domain=courier-internal.example; path=/"
        var wyandyyZtoExpress = "$cookieName=$cookieValue; domain=courier-alt.example; path=/"
        var wyandyyZtoCom = "$cookieName=$cookieValue; domain=courier-main.example; path=/"
        // The name wyandyy, matched ignoring case, is set over https on two hosts, plus the
        // internal host over http only when the SDK reports a PPE device; any other name goes to
        // four hosts over http.
        if ("wyandyy".equals(cookieName, true)) {
            CookieManager.getInstance().setCookie("https://courier-alt.example", wyandyyZtoExpress) //webview
            WebProvider.getInstance().setCookie("https://courier-alt.example", wyandyyZtoExpress) //webview
            CookieManager.getInstance().setCookie("https://courier-main.example", wyandyyZtoCom) //webview
            WebProvider.getInstance().setCookie("https://courier-main.example", wyandyyZtoCom) //webview
            if (SSOSdk.getInstance().isPPEDevice) {
                CookieManager.getInstance().setCookie("http://courier-internal.example", wyandyyZtoSys) //webview
                WebProvider.getInstance().setCookie("http://courier-internal.example", wyandyyZtoSys) //webview
            }
        } else {
            CookieManager.getInstance().setCookie("http://courier-main.example", wyandyyZto)
            CookieManager.getInstance().setCookie("http://courier-alt.example", wyandyyZtCn)
            CookieManager.getInstance().setCookie("http://courier-regional.example", wyandyyZtoCn)
            CookieManager.getInstance().setCookie("http://courier-internal.example", wyandyyZtoSys)
            // flush persists the four cookies written just above; the wyandyy branch does not call
            // it.
            CookieManager.getInstance().flush()
            WebProvider.getInstance().setCookie("http://courier-main.example", wyandyyZto)  //webview
            WebProvider.getInstance().setCookie("http://courier-alt.example", wyandyyZtCn) //webview
            WebProvider.getInstance().setCookie("http://courier-regional.example", wyandyyZtoCn)  //webview
            WebProvider.getInstance().setCookie("http://courier-internal.example", wyandyyZtoSys) //webview
        }
    }
}
