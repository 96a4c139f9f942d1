/*
 * Supplies the layout ids for a ZWebView page's loading and failure views and fills those views
 * in: onProgress moves the progress bar, and onError shows the message, or a default string when
 * it is null or empty, and makes the whole failure view reload the page when tapped.
 */
package zg

import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import ah.StatusLayout
import com.brivitro.framework.webapp.R
import com.brivitro.framework.webapp.view.ZWebView

/** The plain status views: a progress bar while loading; the error text and a tap to reload on failure. */
class DefaultStatusLayout : StatusLayout {
    override fun getLoadingLayoutId(): Int = R.layout.zmas_webapp_view_loading

    override fun getFailLayoutId(): Int = R.layout.zmas_webapp_view_fail

    override fun onProgress(view: ZWebView, loadView: FrameLayout, progress: Int) {
        // If the loading layout has no such bar, findViewById gives null and the update is
        // skipped.
        loadView.findViewById<ProgressBar>(R.id.zmas_webapp_progress)?.progress = progress
    }

    override fun onError(view: ZWebView, failView: FrameLayout, msg: String?) {
        failView.findViewById<TextView>(R.id.zmas_webapp_fail_message)?.text =
            if (TextUtils.isEmpty(msg)) view.context.getString(R.string.zmas_webapp_load_fail) else msg
        failView.setOnClickListener { view.reload() }
    }
}
