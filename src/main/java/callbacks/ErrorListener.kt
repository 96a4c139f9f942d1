package callbacks

/**
 * Outcome of a sign-in service call that returns nothing: success() or the error text.
 */
interface ErrorListener {
    fun success()

    fun onError(errorMsg: String)
}
