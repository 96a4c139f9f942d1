package ah

import android.widget.FrameLayout
import com.brivitro.framework.webapp.view.ZWebView

/** The loading and failure views a ZWebView shows over its page. */
interface StatusLayout {
    fun getLoadingLayoutId(): Int
    fun getFailLayoutId(): Int
    fun onProgress(view: ZWebView, loadView: FrameLayout, progress: Int)
    fun onError(view: ZWebView, failView: FrameLayout, msg: String?)
}
