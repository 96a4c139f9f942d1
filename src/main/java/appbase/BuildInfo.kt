package appbase

import android.content.pm.ApplicationInfo
import appcontext.AppContextHolder

/** Build facts of the app the base Application reads. */
object BuildInfo {
    /** A debuggable build (logging on). */
    @JvmStatic fun isDebug(): Boolean =
        (AppContextHolder.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
