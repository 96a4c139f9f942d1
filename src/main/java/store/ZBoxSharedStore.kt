package store

import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextHolder

/** The app's key-value store (shared preferences), with values that can carry a lifetime in seconds. */
class ZBoxSharedStore private constructor(private val prefs: SharedPreferences) {

    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /** A value put with a lifetime: null once it has run out (or when there is none). */
    operator fun get(key: String): String? {
        val expiry = prefs.getLong(key + EXPIRY, 0L)
        if (expiry > 0 && System.currentTimeMillis() > expiry) {
            prefs.edit().remove(key).remove(key + EXPIRY).apply()
            return null
        }
        return prefs.getString(key, null)
    }

    /** Stores [value] for [seconds] (forever when not positive). */
    @JvmOverloads
    fun put(key: String, value: String?, seconds: Int = -1) {
        val expiry = if (seconds > 0) System.currentTimeMillis() + seconds * 1000L else 0L
        prefs.edit().putString(key, value).putLong(key + EXPIRY, expiry).apply()
    }

    /** Every stored value, as put (for the sign-in SDK's typed cache over the same store). */
    fun all(): Map<String, *> = prefs.all

    fun edit(): SharedPreferences.Editor = prefs.edit()

    /** Stores an object as its JSON text. */
    fun putObject(key: String, value: Any?) {
        putString(key, if (value == null) null else json.JsonUtil2.toJson(value))
    }

    /** The app's switch config group (com.zbox.baohe_switch_config) as last fetched, or null before any fetch. */
    fun getSwitchConfig(): com.brivitro.zbox.sso.config.SwitchConfigInfo? =
        com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager.getGroup("com.zbox.baohe_switch_config")
            ?.toJavaObject(com.brivitro.zbox.sso.config.SwitchConfigInfo::class.java)

    companion object {
        private const val EXPIRY = "#expiry"

        /** The zid main switch of the sign-in config ("zid_main_enable"). */
        @JvmStatic
        fun isZidMainEnable(): Boolean = getInstance().getBoolean("zid_main_enable")

        /** Multi-tenant sign-in ("multi_tenant"): accounts are grouped by zid. */
        @JvmStatic
        fun isMultiTenant(): Boolean = getInstance().getBoolean("multi_tenant")

        @Volatile
        private var store: ZBoxSharedStore? = null

        @JvmStatic
        fun getInstance(): ZBoxSharedStore = store ?: synchronized(this) {
            store ?: ZBoxSharedStore(
                AppContextHolder.getContext().getSharedPreferences("zbox_shared_store", Context.MODE_PRIVATE)
            ).also { store = it }
        }

        /** The same store, read and written as a cache (`cache.put`, `cache.get`). */
        @JvmStatic val cache: ZBoxSharedStore get() = getInstance()
    }
}
