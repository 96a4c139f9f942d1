/*
 * Wraps one SharedPreferences file. Each getInstance call opens the file by name and wraps it in a
 * new SpHelper, so instances share the file's data but not the object. Writes use apply() and
 * reach disk in the background.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextHolder

/** A named preferences file (the app's default one when no name is given). */
class SpHelper private constructor(private val prefs: SharedPreferences) {
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)
    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    /**
     * A missing key gives null.
     */
    fun getString(key: String): String? = prefs.getString(key, null)
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    companion object {
        @JvmStatic
        fun getInstance(name: String): SpHelper =
            SpHelper(AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))

        // Without a name, the file is the package name followed by "_preferences", the name
        // Android gives the app's default shared preferences.
        @JvmStatic
        fun getInstance(): SpHelper = getInstance(AppContextHolder.getContext().packageName + "_preferences")
    }
}
