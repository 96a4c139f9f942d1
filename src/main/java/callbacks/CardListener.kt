package callbacks

import com.brivitro.zbox.sso.exception.ApiException

/**
 * Outcome of an ID card upload: the recognised fields (JSON), or the service's error (its code and message).
 */
interface CardListener {
    fun onSuccess(result: String)

    fun onError(e: ApiException?)
}
