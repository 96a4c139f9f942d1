package callback

/** The outcome of starting a voice call: success, or a failure with its error code and message. */
interface VoiceCallCallback {
    fun onSuccess()

    fun onFailure(errorCode: String?, msg: String?)
}
