package popup

import android.app.Activity
import android.view.View
import android.widget.PopupMenu
import com.brivitro.cloud.bean.CloudFileBean

/**
 * The action menu of a group space in the group-space list: turns the space's secure mode on or off. A system group's
 * space, or one the user does not manage, offers it disabled.
 */
class GroupActionPopup(private val activity: Activity?) {

    /** Hears the action picked. */
    interface OnActionListener {
        fun onSecureChanged(secure: Boolean)
    }

    private var listener: OnActionListener? = null

    fun setOnActionListener(listener: OnActionListener): GroupActionPopup {
        this.listener = listener
        return this
    }

    fun show(anchor: View, item: CloudFileBean) {
        val popup = PopupMenu(activity ?: anchor.context, anchor)
        val secure = item.isOpenSec
        popup.menu.add(if (secure) "关闭安全模式" else "开启安全模式").isEnabled = item.isManager && !item.isSystemGroup
        popup.setOnMenuItemClickListener {
            listener?.onSecureChanged(!secure)
            true
        }
        popup.show()
    }
}
