/*
 * Reads the package name from the held application context on every call.
 */
package source

import appcontext.AppContextHolder

/**
 * 页面所在的宿主：本应用的包名。
 */
object SourceHelper {

    @JvmStatic
    fun getSource(): String = AppContextHolder.getContext().packageName
}
