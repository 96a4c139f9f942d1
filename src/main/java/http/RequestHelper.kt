/*
 * Turns a page's request bean into a call on the signed-in session. Null-valued headers and params
 * are dropped and the rest are typed as Any. The reply's text goes to onSuccess, or the error's
 * msg goes to onError.
 */
package http

import com.brivitro.framework.zmas.window.api.request.ZMASNetWorkBean
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest
import com.brivitro.zbox.sso.network.SSONetwork

/** A page's request sent with the signed-in session (SSONetwork): GET by default, POST with the params as body. */
object RequestHelper {

    @JvmStatic
    fun sendRequest(request: ZMASWindowRequest<ZMASNetWorkBean>, callback: RequestCallback) {
        val bean = request.params
        val headers = bean.headers?.filterValues { it != null }?.mapValues { it.value as Any }
        val params = bean.params?.filterValues { it != null }?.mapValues { it.value as Any }
        // The method match ignores case, so "post" also posts; any other value, null included,
        // falls through to GET.
        if ("POST".equals(bean.method, ignoreCase = true)) {
            SSONetwork.post(bean.url, headers = headers, body = params ?: emptyMap<String, Any>()) { s, ex ->
                if (ex == null) callback.onSuccess(s) else callback.onError(ex.msg)
            }
        } else {
            SSONetwork.get(bean.url, params = params, headers = headers) { s, ex ->
                if (ex == null) callback.onSuccess(s) else callback.onError(ex.msg)
            }
        }
    }
}
