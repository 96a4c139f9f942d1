/*
 * A non-cancelable dialog with a spinner above a line of text; showLoading sets the text and shows
 * the dialog, and hideLoading dismisses it.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A loading dialog with a line of text, shown and hidden again. */
class ZBoxLoadingDialog(context: Context) : Dialog(context) {

    private val textView = TextView(context)

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ProgressBar(context))
            addView(textView)
        })
        // Back presses and outside touches do not close it, so only hideLoading does.
        setCancelable(false)
    }

    fun showLoading(text: String) {
        textView.text = text
        if (!isShowing) show()
    }

    fun hideLoading() {
        if (isShowing) dismiss()
    }
}
