package bridge

/**
 * What the cloud drive asks of its host app: the signed-in user.
 */
interface ZBoxSdkBridge {
    fun userId(): String
}
