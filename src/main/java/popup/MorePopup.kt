package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The "more" menu of a todo card, shown at the list: finishing the todo. A pending todo's item reads "标记完成",
 * another's "完成".
 */
class MorePopup(private val context: Context) {

    /** Told when the todo is to be finished. */
    fun interface OnMoreClickListener {
        fun onFinish()
    }

    fun show(anchor: View, pending: Boolean, listener: OnMoreClickListener) {
        val item = TextView(context).apply {
            text = if (pending) "标记完成" else "完成"
            textSize = 15f
            setTextColor(Color.parseColor("#333333"))
            setBackgroundColor(Color.WHITE)
            setPadding(48, 32, 48, 32)
        }
        val popup = PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        item.setOnClickListener {
            popup.dismiss()
            listener.onFinish()
        }
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }
}
