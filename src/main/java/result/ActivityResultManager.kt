package result

import android.content.Intent

/** Activity results handed to the one who started the page. */
object ActivityResultManager {

    /** Gets the result of a page it started for a result. */
    interface Callback {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }
}
