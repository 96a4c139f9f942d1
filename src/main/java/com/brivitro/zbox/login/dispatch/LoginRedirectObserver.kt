/*
 * Observer that, on receiving a login result, opens the caller's redirect_uri with the tokens
 * added and then closes the authorize activity.
 */
package com.brivitro.zbox.login.dispatch

import android.net.Uri
import androidx.lifecycle.Observer
import com.brivitro.zbox.sso.bean.AuthAppLogin
import java.net.URLDecoder
import java.net.URLEncoder
import navigation.UriNavigator

class LoginRedirectObserver(private val owner: AuthorizeLoginActivity.AuthorizeAction) : Observer<Any> {

    override fun onChanged(t: Any?) {
        // Any value other than an AuthAppLogin, including null, makes this cast throw.
        redirectWithToken(t as AuthAppLogin)
    }

    fun redirectWithToken(authLogin: AuthAppLogin) {
        val redirectUri = URLDecoder.decode(owner.params.queryMap["redirect_uri"])
        // Appends the query to the decoded redirect_uri. Only scope is URL-encoded, so a scope of
        // "a b" becomes scope=a+b, while the other values go in as given.
        val redirectString = StringBuilder()
            .append(redirectUri).append("?access_token=")
            .append(authLogin.accessToken).append("&refresh_token=")
            .append(authLogin.refreshToken).append("&expires_in=")
            .append(authLogin.expiresIn).append("&scope=")
            .append(URLEncoder.encode(authLogin.scope)).append("&openid=")
            .append(authLogin.openid).toString()
        UriNavigator.open(owner.activity, Uri.parse(redirectString.trim { it <= ' ' }))
        owner.activity.finish()
    }
}
