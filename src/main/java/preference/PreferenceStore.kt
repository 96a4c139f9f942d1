/*
 * Reads one string from the named preferences file; a missing key gives defaultValue.
 */
package preference

import android.content.Context
import appcontext.AppContextHolder

/**
 * 按文件名读写 SharedPreferences（应用上下文取自 AppContextHolder）。
 */
object PreferenceStore {

    @JvmStatic
    fun getString(name: String, key: String, defaultValue: String): String =
        AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue) ?: defaultValue
}
