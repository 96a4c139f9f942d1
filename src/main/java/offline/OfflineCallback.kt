package offline

/** The download of a page's offline package: the folder it was unpacked into, or why it failed. */
interface OfflineCallback {
    fun onSuccess(file: String)
    fun onFail(msg: String)
}
