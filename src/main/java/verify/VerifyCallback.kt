package verify

/**
 * Result of a web verification page: the ticket it issued, or that the user left it.
 */
interface VerifyCallback {
    fun onVerifySuccess(ticket: String?)

    fun onCanceled()
}
