package provider

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.zbox.module.live.api.LiveApiRequest
import com.brivitro.zbox.module.live.api.LiveApiUtils
import com.brivitro.zbox.module.live.api.ZboxLiveApiException
import com.brivitro.zbox.module.live.api.ZboxLiveApiService
import util.HandlerUtil
import java.io.File

/**
 * The signed-in user as the live module sees it: its IM account ([current]) and the requests made in its name to the
 * live gateway ([userOperation]), sent with the IM session's headers.
 */
object CurrentUserProvider {

    @JvmStatic
    fun current(): CurrentUser = CurrentUser

    @JvmStatic
    fun userOperation(): UserOperation = UserOperation
}

/** The signed-in IM user. */
object CurrentUser {

    /** The user's id as the live room names its members. */
    fun getUid(): String = LiveApiUtils.formatUid(ZIMSDK.loginUserId())

    /** Sends [request] to the live gateway; [callback] gets (true, null) or (false, the gateway's message) on the main thread. */
    fun execute(request: LiveApiRequest, callback: (Boolean, String?) -> Unit) {
        ZboxLiveApiService.request(
            pathOrUrl = request.path,
            params = request.params,
            onSuccess = { HandlerUtil.runOnUiThread { callback(true, null) } },
            onError = { error -> HandlerUtil.runOnUiThread { callback(false, error.message) } },
        )
    }
}

/** Requests in the user's name: the live gateway's calls and the public file upload. */
object UserOperation {

    /** The app talks to the production gateway (a test build would set the IM test environment). */
    fun checkPrdEnv(): Boolean = !ZIMNetwork.testEnv

    /**
     * Sends the request with the IM session's headers; [extraParams] go along as headers. The reply's data (or
     * result) reaches [onSuccess]; a refusal or a failed call reaches [onError] with the gateway's message.
     * The body goes out as the gateway reads it here (plain): the body encryption [encrypt] names is in no file,
     * and no reply cache is kept ([cache]).
     */
    fun request(
        pathOrUrl: String,
        params: Map<String, Any?>?,
        method: String,
        encrypt: Boolean,
        isProd: Boolean,
        extraParams: Map<String, Any?>?,
        cache: Boolean,
        onSuccess: (String) -> Unit,
        onError: (ZboxLiveApiException) -> Unit,
    ) {
        ZIMNetwork.request(
            pathOrUrl = pathOrUrl,
            method = method,
            body = params,
            isAbsoluteUrl = pathOrUrl.startsWith("http"),
            headers = extraParams,
        ) { result, exception ->
            if (exception == null) {
                onSuccess(result ?: "")
            } else {
                onError(ZboxLiveApiException(exception.msg.ifEmpty { exception.message }))
            }
        }
    }

    /** Uploads [file] to the public file space; [onSuccess] gets the file service's reply. */
    fun uploadFile(file: File, onSuccess: (String) -> Unit, onError: (ZboxLiveApiException) -> Unit) {
        ZIMNetwork.upload(file, group = "public") { result, exception ->
            if (exception == null) {
                onSuccess(result ?: "")
            } else {
                onError(ZboxLiveApiException(exception.msg.ifEmpty { exception.message }))
            }
        }
    }
}
