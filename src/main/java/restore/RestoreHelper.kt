package restore

import com.brivitro.framework.webapp.restore.ZboxWebRestoreInfo

/** Hands the pages the web container keeps for restoring to the one who restores them. */
class RestoreHelper {
    interface RestoreCallback {
        fun onRestore(data: ZboxWebRestoreInfo)
    }

    private var callback: RestoreCallback? = null

    fun setRestoreCallback(callback: RestoreCallback?) {
        this.callback = callback
    }

    fun restore(info: ZboxWebRestoreInfo) {
        callback?.onRestore(info)
    }
}
