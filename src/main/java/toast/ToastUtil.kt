package toast

import android.content.Context
import android.widget.Toast

/** Success toasts: a title and a detail line. */
object ToastUtil {
    @JvmStatic fun showSuccess(context: Context?, title: String, detail: String?) {
        if (context == null) return
        val text = if (detail.isNullOrEmpty()) title else "$title\n$detail"
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
