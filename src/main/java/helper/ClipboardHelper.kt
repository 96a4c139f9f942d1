package helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

/** Puts a text on the system clipboard (through the context of the view it was copied from). */
class ClipboardHelper {

    fun setText(view: View, text: CharSequence?) {
        val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text ?: ""))
    }
}
