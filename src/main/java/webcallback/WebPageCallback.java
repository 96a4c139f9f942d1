package webcallback;

/** What a web page's host hears of the page: load progress, title, secure state, scroll position, load result, errors. */
public interface WebPageCallback {
    void onLoadProgress(int progress);

    void onSecureChanged(boolean isSecure);

    void onReceivedTitle(String title);

    void onProgressChanged(int newProgress);

    void onPositionChanged(int currentPosition);

    void onLoadResult(boolean isSuccess);

    void onReceivedError(int errorCode, String errorMessage);
}
