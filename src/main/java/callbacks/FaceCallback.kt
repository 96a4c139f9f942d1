package callbacks

/**
 * Outcome of a sign-in service call that returns a value: the value, or the error text.
 */
interface FaceCallback<T> {
    fun onSuccess(data: T)

    fun onFail(errorMsg: String)
}
