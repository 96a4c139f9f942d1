package process

import android.webkit.WebView
import logging.AppLogger

/** Sets up a non-main process: its WebView data goes in a directory of its own. */
object ProcessHelper {
    @JvmStatic fun setup(processName: String, separateWebViewData: Boolean) {
        AppLogger.log("ProcessHelper, setup process=$processName")
        if (separateWebViewData) {
            WebView.setDataDirectorySuffix(processName.substringAfter(':', processName))
        }
    }
}
