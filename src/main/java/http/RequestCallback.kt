package http

/** The outcome of a page's request: the reply's data, or the error text. */
interface RequestCallback {
    fun onSuccess(body: String?)

    fun onError(message: String?)
}
