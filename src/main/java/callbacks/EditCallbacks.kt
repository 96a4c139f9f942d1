package callbacks

import android.app.Activity

/**
 * Listeners of the open image editor: save hands over the saved file, done the editor and its file.
 * Cleared when the editor closes.
 */
object EditCallbacks {
    var saveCallback: ((String) -> Unit)? = null
    var doneCallback: ((Activity, String) -> Unit)? = null

    fun clear() {
        saveCallback = null
        doneCallback = null
    }
}
