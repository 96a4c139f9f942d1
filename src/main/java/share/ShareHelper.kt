package share

import android.content.Intent
import appcontext.AppContextHolder

/** Shares content through the system's share sheet. */
object ShareHelper {

    /** Shares the text [content]; [type] is the app's share kind (13: text), [title] the sheet's title. */
    @JvmStatic
    fun share(content: String, type: Int, title: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content)
        AppContextHolder.getContext().startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
