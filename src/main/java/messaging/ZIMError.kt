package messaging

/** Why a message could not be sent. */
class ZIMError(val code: String? = null, val message: String? = null)
