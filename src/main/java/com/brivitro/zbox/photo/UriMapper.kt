package com.brivitro.zbox.photo

import android.net.Uri
import android.util.Base64
import appcontext.AppContextHolder
import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.network.SSONetwork
import config.UrlConfig
import io.reactivex.functions.Function
import java.io.FileNotFoundException

/**
 * Uploads the picked picture as the signed-in user's avatar (its bytes in Base64, to the sign-in service) and maps
 * it to the new avatar address ("" when the service names none). Runs on the chain's worker thread.
 */
class UriMapper(private val uri: Uri) : Function<Uri, String> {

    override fun apply(t: Uri): String {
        val bytes = AppContextHolder.getContext().contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw FileNotFoundException(uri.toString())
        var avatar: String? = null
        var error: SSOApiException? = null
        val body = mapOf("image" to Base64.encodeToString(bytes, Base64.NO_WRAP))
        SSONetwork.post(UrlConfig.getUploadAvatarUrl(), async = false, body = body) { s: String?, ex: SSOApiException? ->
            avatar = s
            error = ex
        }
        error?.let { throw it }
        return avatar.orEmpty()
    }
}
