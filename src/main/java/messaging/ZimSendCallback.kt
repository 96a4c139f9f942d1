package messaging

/** The outcome of a message send: the message id on success, the error on failure, progress while sending. */
interface ZimSendCallback {
    var onSuccess: ((String) -> Unit)?
    var onFail: ((ZIMError) -> Unit)?
    var onProgress: ((Progress) -> Unit)?
}
