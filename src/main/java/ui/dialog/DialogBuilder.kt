/*
 * Builds a dialog that shows a web page inside the app, with an optional title line above it. The
 * setters return the builder for chaining and only take effect at build, which creates fresh views
 * on each call.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

/** A dialog showing a web page in the app, under its title when one is given. */
class DialogBuilder(private val context: Context) {

    private var title: String? = null
    private var url: String? = null

    fun setTitle(title: String?) = apply { this.title = title }

    fun setUrl(url: String?) = apply { this.url = url }

    fun build(): Dialog {
        val dialog = Dialog(context)
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (!title.isNullOrEmpty()) {
            root.addView(TextView(context).apply {
                text = title
                textSize = 17f
                setTextColor(Color.parseColor("#333333"))
                setPadding(32, 24, 32, 24)
            })
        }
        val web = WebView(context)
        web.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        web.webViewClient = WebViewClient()
        // With no url the web view stays empty.
        url?.let { web.loadUrl(it) }
        root.addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        dialog.setContentView(root)
        if (!title.isNullOrEmpty()) dialog.setTitle(title)
        return dialog
    }
}
