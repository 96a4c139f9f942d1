package restore

import android.graphics.Bitmap
import com.brivitro.framework.webapp.restore.ZboxWebRestoreInfo
import prefs.SpHelper

/**
 * The web pages kept for restoring (floating windows and recent visits): the web container records a page with
 * [record] (and its snapshot), the shell restores, snapshots and forgets them.
 */
object WebRestoreManager {
    private val helper = RestoreHelper()
    private val pages = LinkedHashMap<String, ZboxWebRestoreInfo>()
    private val snapshots = HashMap<String, Bitmap>()

    @JvmStatic fun getRestoreHelper(): RestoreHelper = helper

    /** Recent visits are kept unless the user turned them off. */
    @JvmStatic fun isLastVisitEnabled(): Boolean = SpHelper.getInstance("sp_name_webapp").getBoolean("sp_key_last_visit_enabled", true)

    @JvmStatic fun record(info: ZboxWebRestoreInfo, snapshot: Bitmap?) {
        synchronized(pages) {
            pages[info.url] = info
            snapshot?.let { snapshots[info.url] = it }
        }
        helper.restore(info)
    }

    @JvmStatic fun removeRestoreInfo(url: String) {
        synchronized(pages) {
            pages.remove(url)
            snapshots.remove(url)
        }
    }

    /** The page's last snapshot, or null when the web container gave none. */
    @JvmStatic fun getSnapshot(url: String, callback: (Bitmap?) -> Unit) {
        callback(synchronized(pages) { snapshots[url] })
    }
}
