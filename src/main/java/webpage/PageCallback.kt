package webpage

/**
 * What a page hosting a web view hears of it: errors, loading, title, status, scrolling, progress (0..100) and
 * pull-to-refresh.
 */
interface PageCallback {
    fun onReceivedError(errorCode: Int, description: String?)
    fun onLoadingChanged(isLoading: Boolean)
    fun onTitleChanged(title: String?)
    fun onStatusChanged(status: Int)
    fun onScrollChanged(scrollY: Int)
    fun onProgressChanged(progress: Int)
    fun onRefreshChanged(isRefreshing: Boolean)
}
