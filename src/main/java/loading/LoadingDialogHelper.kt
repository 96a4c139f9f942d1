package loading

import android.app.Activity
import android.app.ProgressDialog

/** The loading dialog of a page: [show] with a message (cancelable or not), [dismiss] to take it away. */
class LoadingDialogHelper(private val activity: Activity) {

    private var dialog: ProgressDialog? = null

    fun show(message: String, cancelable: Boolean) {
        if (activity.isFinishing) return
        val d = dialog ?: ProgressDialog(activity).also { dialog = it }
        d.setMessage(message)
        d.setCancelable(cancelable)
        d.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
