package app.check

/** Loading state of a ZWebView page. */
interface LoadStatusListener {
    fun onLoading()
    fun onLoaded()
    fun onError(msg: String?)
}
