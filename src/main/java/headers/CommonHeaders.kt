/*
 * Copies the shared request headers into a request's header map, overwriting any key the map
 * already has.
 */
package headers

/**
 * 所有请求都带的公共请求头（App 启动后按需登记）。
 */
object CommonHeaders {

    private val headers = java.util.concurrent.ConcurrentHashMap<String, Any>()

    /** 把公共请求头追加进 header。 */
    @JvmStatic
    fun append(header: MutableMap<String, Any?>) {
        header.putAll(headers)
    }
}
