package prefs

import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextHolder

/** A named preferences file. */
class SpHelper private constructor(private val prefs: SharedPreferences) {
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)
    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    companion object {
        @JvmStatic
        fun getInstance(name: String): SpHelper =
            SpHelper(AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
