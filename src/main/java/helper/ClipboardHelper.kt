package helper

import android.view.View
import android.widget.TextView

/**
 * Marks a page with a text (the ID result page's watermark: the name and the last four digits of the phone), shown
 * by the page's mark view.
 */
class ClipboardHelper {

    fun setText(view: View, text: CharSequence?) {
        if (view is TextView) view.text = text ?: "" else view.contentDescription = text
    }
}
