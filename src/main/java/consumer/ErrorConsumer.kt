package consumer

import com.brivitro.zbox.sso.exception.ApiException
import io.reactivex.functions.Consumer

/**
 * The error end of an account-service call: a business failure (ApiException) is handed to onError as it is, any
 * other failure (no network, a bad reply) as an ApiException carrying its message.
 */
abstract class ErrorConsumer<T : Throwable> : Consumer<T> {

    override fun accept(t: T) {
        onError(t as? ApiException ?: ApiException("-1", t.message, t))
    }

    abstract fun onError(e: ApiException)
}
