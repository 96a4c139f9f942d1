package callbacks

/**
 * Outcome of an ID card upload: the recognised fields (JSON) or the error text.
 */
interface CardListener {
    fun onSuccess(result: String)

    fun onFail(errorMsg: String)
}
